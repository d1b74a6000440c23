/*
 * Shares a web link (title, link, text and image) to QQ, QQ Zone, WeChat, WeChat Moments or Sina
 * Weibo through ShareSDK. The constructor stores a context and initializes ShareSDK with the app
 * key. Each share method fills that platform's ShareParams, looks up the platform, attaches the
 * single shared listener and calls share. QQ and QZone take the link through setTitleUrl, while
 * WeChat, Moments and Weibo take it through setUrl. Every result toast uses the context stored by
 * the constructor, not the context argument passed to a share method.
 */
package com.zallevel.huilian;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fenrilio.helper.util.UtilToast;

import java.util.HashMap;

public class ShareAction {

    /**
     * Kept for the lifetime of the object so the listener callbacks have a context to show toasts
     * on.
     */
    private Context context;
    public ShareAction (Context context)
    {
        this.context = context;
        // ShareSDK.initSDK runs inside the constructor, so every new ShareAction initializes the
        // SDK again before any share call can be made on it.
        ShareSDK.initSDK(context, "YOUR_SHARESDK_APP_KEY");
    }

    /**分享qq*/
    public void shareQQ(Context context, String title, String titleUrl, String text, String imgUrl){
        QQ.ShareParams sp = new QQ.ShareParams();
        // SHARE_WEBPAGE makes the share a link card built from the title, text, image and link set
        // below.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setTitleUrl(titleUrl); // 标题的超链接
        sp.setText(text);
        sp.setImageUrl(imgUrl);
        Platform qq = ShareSDK.getPlatform (QQ.NAME);
        qq.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        // 执行图文分享
        qq.share(sp);
    }

    /**分享QQ空间*/
    public void shareQzone(Context context, String title, String titleUrl, String text, String imgUrl){
        QZone.ShareParams sp = new QZone.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setTitleUrl(titleUrl); // 标题的超链接
        sp.setText(text);
        sp.setImageUrl(imgUrl);
        Platform qq = ShareSDK.getPlatform (QZone.NAME);
        qq.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        // 执行图文分享
        qq.share(sp);
    }

    /**分享微信*/
    public void shareWX(Context context, String title, String titleUrl, String text, String imgUrl){
        // WeChat-family params take the link through setUrl, unlike QQ and QZone above, which use
        // setTitleUrl.
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setUrl(titleUrl); // 标题的超链接
        sp.setText(text);
        sp.setImageUrl(imgUrl);
        Platform wx = ShareSDK.getPlatform (Wechat.NAME);
        wx.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        // 执行图文分享
        wx.share(sp);
    }
    /**分享新浪*/
    public void shareSina(Context context, String title, String titleUrl, String text, String imgUrl){
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setUrl(titleUrl); // 标题的超链接
        sp.setText(text);
        sp.setImageUrl(imgUrl);
        Platform wx = ShareSDK.getPlatform (SinaWeibo.NAME);
        wx.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        // 执行图文分享
        wx.share(sp);
    }
    /**分享微信朋友圈*/
    public void shareWXF(Context context, String title, String titleUrl, String text, String imgUrl){
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setUrl(titleUrl); // 标题的超链接
        sp.setText(text);
        sp.setImageUrl(imgUrl);
        Platform wx = ShareSDK.getPlatform (WechatMoments.NAME);
        wx.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        // 执行图文分享
        wx.share(sp);
    }

    //分享回调
    private PlatformActionListener platformActionListener = new PlatformActionListener(){
        // One listener instance serves all five share methods, so every platform reports success,
        // error and cancel with the same three toasts.
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            UtilToast.show(context, "分享成功");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            UtilToast.show(context, "分享失败");
        }

        // A user cancel is reported as its own outcome with a separate toast, distinct from both
        // success and error.
        @Override
        public void onCancel(Platform platform, int i) {
            UtilToast.show(context, "分享结束");
        }
    };
}
