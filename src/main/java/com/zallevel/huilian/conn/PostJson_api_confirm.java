/*
 * Confirms an order that needs a password, sending userid, orderid and pwd through the POST base
 * class. The constructor stores them and sets the async mode. parser maps the reply code to a
 * toast, and only on success does it return a non-null Info.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.bean.WaiMaiShangJiaListViewBean;
import com.zallevel.huilian.bean.WaiMaiShouyeBannerBean;
import com.zallevel.huilian.bean.WaiMaiShouyeTypeCarouseBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 确认订单（需密码）
 */
@HttpInlet("api/api_confirm.php")
public class PostJson_api_confirm extends WaiMaiMyAsyPost<PostJson_api_confirm.Info> {
    public String userid;
    public String orderid;
    public String pwd;

    public PostJson_api_confirm(String userid, String orderid, String pwd, AsyCallBack<PostJson_api_confirm.Info> back) {
        super(back);
        this.userid = userid;
        this.orderid = orderid;
        this.pwd = pwd;
        ASY_TYPE = AsyType.MAX_STALE;
        MAX_STALE = MyApplication.time;
    }

    /**
     * "1" is success with an empty Info, "0" is failure, and "2" is a wrong password. Both failure
     * codes return null, so the caller tells them apart only through TOAST. For example, message
     * "2" gives null and the wrong-password toast, and any other code gives null with TOAST
     * untouched.
     */
    @Override
    protected Info parser(JSONObject jsonObject) {
        PostJson_api_confirm.Info info = null;
        String message = jsonObject.optString("message");
        if (message.equals("1")) {
            TOAST = "成功";
            info = new PostJson_api_confirm.Info();
        } else if (message.equals("0")) {
            TOAST = "失败";
        } else if (message.equals("2")) {
            TOAST = "密码错误";
        }
        return info;
    }

    /**
     * parser never fills these lists; a success result has them empty.
     */
    public static class Info {
        public List<WaiMaiShouyeBannerBean> bannerLists = new ArrayList<WaiMaiShouyeBannerBean>();
        public List<WaiMaiShouyeTypeCarouseBean> typeLists = new ArrayList<WaiMaiShouyeTypeCarouseBean>();
        public List<PostJson_api_confirm.Advertlist> advertLists = new ArrayList<Advertlist>();
        public List<WaiMaiShangJiaListViewBean> recommendLists = new ArrayList<WaiMaiShangJiaListViewBean>();
    }

    public static class Advertlist {
        public String id;
        public String picurl;
    }

}
