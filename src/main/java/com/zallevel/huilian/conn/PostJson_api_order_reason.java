/*
 * Asks for the refund reasons of the given type and parses them into TuiDanLiYouBean rows in
 * server order. Only message "1" yields an Info; otherwise null is returned, with a failure toast
 * for "0". The constructor sets the base class's cache mode to AsyType.MAX_STALE, with
 * MyApplication.time as the MAX_STALE value.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.bean.TuiDanLiYouBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 退单理由: the reasons offered for a refund; the first one starts out chosen.
 */
@HttpInlet("api/api_order_reason.php")
public class PostJson_api_order_reason extends WaiMaiMyAsyGet<PostJson_api_order_reason.Info> {
    public String type;

    public PostJson_api_order_reason(String type, AsyCallBack<PostJson_api_order_reason.Info> back) {
        super(back);
        this.type = type;
        ASY_TYPE = AsyType.MAX_STALE;
        MAX_STALE = MyApplication.time;
    }

    @Override
    protected Info parser(JSONObject jsonObject) {
        PostJson_api_order_reason.Info info = null;
        String message = jsonObject.optString("message");
        if (message.equals("1")) {
            TOAST = "获取成功";
            info = new PostJson_api_order_reason.Info();
            JSONArray list = jsonObject.optJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.optJSONObject(i);
                TuiDanLiYouBean bean = new TuiDanLiYouBean();
                bean.id = o.optString("id");
                bean.title = o.optString("title");
                // Only index 0 is true. A list of three reasons therefore arrives as true, false,
                // false, and an empty list has none checked.
                bean.ischeck = i == 0;
                info.bannerLists.add(bean);
            }
        } else if (message.equals("0")) {
            TOAST = "获取失败";
        }
        return info;
    }

    public static class Info {
        /**
         * The reasons, in server order. The list starts empty, so a success with an empty list
         * still gives a usable Info.
         */
        public List<TuiDanLiYouBean> bannerLists = new ArrayList<TuiDanLiYouBean>();
    }

}
