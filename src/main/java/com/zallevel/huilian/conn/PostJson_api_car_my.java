/*
 * Fetches the cart contents for one shop, keyed by uuid, userid and shopid, and parses them into a
 * total, a count and a list of items. The constructor stores the keys and sets the async mode. On
 * message "1", parser copies the top-level account and number and then turns each element of the
 * "list" array into a list object, keeping the array's order.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的购物车
 */
@HttpInlet("api/api_car_my.php")
public class PostJson_api_car_my extends WaiMaiMyAsyGet<PostJson_api_car_my.Info> {
    public String uuid;
    public String userid;
    public String shopid;

    public PostJson_api_car_my(String uuid, String userid, String shopid, AsyCallBack<PostJson_api_car_my.Info> back) {
        super(back);
        this.uuid = uuid;
        this.userid = userid;
        this.shopid = shopid;
        ASY_TYPE = AsyType.MAX_STALE;
        MAX_STALE = MyApplication.time;
    }

    /**
     * Only message "1" parses data. "0" sets the failure toast and returns null, and any other
     * code returns null with TOAST unchanged.
     */
    @Override
    protected Info parser(JSONObject jsonObject) {
        PostJson_api_car_my.Info info = null;
        String message = jsonObject.optString("message");
        if (message.equals("1")) {
            TOAST = "成功";
            info = new PostJson_api_car_my.Info();
            info.account = jsonObject.optString("account");
            info.number = jsonObject.optString("number");
            // A success reply is expected to carry a "list" array, since its length is read
            // directly. For example, an array of three items yields three entries in info.lists,
            // in array order.
            JSONArray bannerlistjson = jsonObject.optJSONArray("list");
            for (int i = 0; i < bannerlistjson.length(); i++) {
                JSONObject object = bannerlistjson.optJSONObject(i);
                PostJson_api_car_my.list bean = new PostJson_api_car_my.list();
                bean.pid = object.optString("pid");
                bean.title = object.optString("title");
                bean.number = object.optString("number");
                bean.salesprice = object.optString("salesprice");
                // Every value is copied as text with optString, so a missing key becomes an empty
                // string rather than null, and prices and counts stay unparsed Strings.
                info.lists.add(bean);
            }
        } else if (message.equals("0")) {
            TOAST = "失败";
        }
        return info;
    }

    /**
     * account and number are read from the top level of the reply, separately from the per-item
     * number fields.
     */
    public static class Info {
        public List<PostJson_api_car_my.list> lists = new ArrayList<list>();
        public String account;
        public String number;

    }

    public static class list {
        public String pid;
        public String title;
        public String number;
        public String salesprice;
    }
}
