/*
 * Deletes an address identified by id for a userid through WaiMaiMyAsyGet, with ASY_TYPE MAX_STALE
 * and the limit from MyApplication.time. parser reads only "message". For "1" it sets the "deleted
 * successfully" text and returns a new Info. For "0" it sets the failure text and returns null,
 * and any other value returns null with TOAST unchanged.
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

@HttpInlet("api/api_address_delete.php")
public class PostJson_api_address_delete extends WaiMaiMyAsyGet<PostJson_api_address_delete.Info> {
    public String id,userid;

    public PostJson_api_address_delete(String id,String userid, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.id = id;
        this.userid=userid;
        this.ASY_TYPE = AsyType.MAX_STALE;
        this.MAX_STALE = MyApplication.time;
    }

    @Override
    protected Info parser(JSONObject jsonObject) {
        Info info = null;
        String message = jsonObject.optString("message");
        if (message.equals("1")) {
            TOAST = "删除成功";
            // Nothing from the reply is copied in, so the four lists of this Info are all empty on
            // success; a non-null result is itself the success signal.
            info = new Info();
        } else if (message.equals("0")) {
            TOAST = "删除失败";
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
     * A simple id and picture URL holder; parser never creates one.
     */
    public static class Advertlist
    {
        public String id;
        public String picurl;
    }
}
