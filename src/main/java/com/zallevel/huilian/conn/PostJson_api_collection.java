package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.bean.WaiMaiShangJiaListViewBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的收藏
 */
@HttpInlet("api/api_collection.php")
public class PostJson_api_collection extends WaiMaiMyAsyGet<PostJson_api_collection.Info> {

    public String userid;

    public PostJson_api_collection(String userid, AsyCallBack<PostJson_api_collection.Info> back) {
        super(back);
        this.userid = userid;
        ASY_TYPE = AsyType.MAX_STALE;
        MAX_STALE = MyApplication.time;
    }

    /**
     * Fetches the user's saved shops and maps each element of the reply's "list" array into a
     * WaiMaiShangJiaListViewBean. On message "1" these beans are appended to info.bannerLists in
     * array order. "0" sets the failure toast, and any other code leaves TOAST alone; both return
     * null.
     */
    @Override
    protected Info parser(JSONObject jsonObject) {
        PostJson_api_collection.Info info = null;
        String message = jsonObject.optString("message");
        if (message.equals("1")) {
            TOAST = "获取成功";
            info = new PostJson_api_collection.Info();
            JSONArray bannerlistjson = jsonObject.optJSONArray("list");
            // A success reply must include the "list" array, because its length is read without a
            // check. An empty array gives a non-null Info with an empty list.
            for (int i = 0; i < bannerlistjson.length(); i++) {
                WaiMaiShangJiaListViewBean bean = new WaiMaiShangJiaListViewBean();
                JSONObject object = bannerlistjson.optJSONObject(i);
                // Fourteen fields are copied as text with optString, so each key absent from an
                // element becomes an empty string. Numeric-looking values such as star, startprice
                // and disprice stay Strings for the bean.
                bean.id = object.optString("id");
                bean.shopid = object.optString("shopid");
                bean.avatar = object.optString("avatar");
                bean.title = object.optString("title");
                bean.star = object.optString("star");
                bean.salenumber = object.optString("salenumber");
                bean.startprice = object.optString("startprice");
                bean.disprice = object.optString("disprice");
                bean.deliverytimes = object.optString("deliverytimes");
                bean.isshoudan = object.optString("isshoudan");
                bean.iszhekou = object.optString("iszhekou");
                bean.isjian = object.optString("isjian");
                bean.jianinfo = object.optString("jianinfo");
                bean.isopen = object.optString("isopen");
                info.bannerLists.add(bean);
            }
        } else if (message.equals("0")) {
            TOAST = "获取失败";
        }
        return info;
    }

    /**
     * Despite its name, bannerLists holds the saved-shop beans that parser builds.
     */
    public static class Info {
        public List<WaiMaiShangJiaListViewBean> bannerLists = new ArrayList<WaiMaiShangJiaListViewBean>();
    }

}
