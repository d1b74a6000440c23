/*
 * Sends a userid and an addid through WaiMaiMyAsyGet, with ASY_TYPE MAX_STALE and the limit from
 * MyApplication.time. parser looks only at "message". It returns an empty Info with the "set
 * successfully" text for "1" and null with the failure text for "0". Any other value returns null
 * and leaves TOAST as it was.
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

@HttpInlet("api/api_address_set.php")
public class PostJson_api_address_set extends WaiMaiMyAsyGet<PostJson_api_address_set.Info> {
    public String userid, addid;

    public PostJson_api_address_set(String userid, String addid, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.userid = userid;
        this.addid = addid;
        this.ASY_TYPE = AsyType.MAX_STALE;
        this.MAX_STALE = MyApplication.time;
    }

    @Override
    protected Info parser(JSONObject jsonObject) {
        Info info = null;
        String message = jsonObject.optString("message");
        if (message.equals("1")) {
            TOAST = "设置成功";
            // No reply fields are read, so callers should treat a non-null result as success and
            // not expect data in the lists.
            info = new Info();
        } else if (message.equals("0")) {
            TOAST = "设置失败";
        }
        return info;
    }

    public static class Info {
        public List<WaiMaiShouyeBannerBean> bannerLists = new ArrayList<>();
        public List<WaiMaiShouyeTypeCarouseBean> typeLists = new ArrayList<>();
        public List<Advertlist> advertLists = new ArrayList<>();
        public List<WaiMaiShangJiaListViewBean> recommendLists = new ArrayList<>();
    }

    /**
     * Holds an id and a picture URL; parser never creates one.
     */
    public static class Advertlist {
        public String id;
        public String picurl;
    }
}
