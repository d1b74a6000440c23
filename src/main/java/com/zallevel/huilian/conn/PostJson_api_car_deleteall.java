/*
 * Clears the whole cart for one shop, identified by uuid, userid and shopid. The constructor
 * stores these fields and sets the async mode. parser then reduces the reply to a clear-succeeded
 * or clear-failed toast and returns an empty Info only on success.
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
 * 清空购物车
 */
@HttpInlet("api/api_car_deleteall.php")
public class PostJson_api_car_deleteall extends WaiMaiMyAsyGet<PostJson_api_car_deleteall.Info> {
    public String uuid;
    public String userid;
    public String shopid;

    public PostJson_api_car_deleteall(String uuid, String userid, String shopid, AsyCallBack<PostJson_api_car_deleteall.Info> back) {
        super(back);
        this.uuid = uuid;
        this.userid = userid;
        this.shopid = shopid;
        ASY_TYPE = AsyType.MAX_STALE;
        MAX_STALE = MyApplication.time;
    }

    /**
     * "1" gives an empty Info and the success toast, and "0" gives null and the failure toast. Any
     * other or missing message gives null and leaves TOAST as it was, so callers should check for
     * null rather than rely on the toast.
     */
    @Override
    protected Info parser(JSONObject jsonObject) {
        PostJson_api_car_deleteall.Info info = null;
        String message = jsonObject.optString("message");
        if (message.equals("1")) {
            TOAST = "清空成功";
            info = new PostJson_api_car_deleteall.Info();
        } else if (message.equals("0")) {
            TOAST = "清空失败";
        }
        return info;
    }

    /**
     * parser never adds entries, so success always yields four empty lists.
     */
    public static class Info {
        public List<WaiMaiShouyeBannerBean> bannerLists = new ArrayList<WaiMaiShouyeBannerBean>();
        public List<WaiMaiShouyeTypeCarouseBean> typeLists = new ArrayList<WaiMaiShouyeTypeCarouseBean>();
        public List<PostJson_api_car_deleteall.Advertlist> advertLists = new ArrayList<Advertlist>();
        public List<WaiMaiShangJiaListViewBean> recommendLists = new ArrayList<WaiMaiShangJiaListViewBean>();
    }

    public static class Advertlist {
        public String id;
        public String picurl;
    }

}
