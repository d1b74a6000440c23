/*
 * Saves a shop to the user's collection by sending shopid and userid. parser turns the message
 * code into a success or failure toast and returns an empty Info only when the code is "1".
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 添加收藏
 */
@HttpInlet("api/api_collection_add.php")
public class PostJson_api_collection_add extends WaiMaiMyAsyGet<PostJson_api_collection_add.Info> {

    public String shopid;
    public String userid;

    public PostJson_api_collection_add(String shopid, String userid, AsyCallBack<PostJson_api_collection_add.Info> back) {
        super(back);
        this.shopid = shopid;
        this.userid = userid;
        ASY_TYPE = AsyType.MAX_STALE;
        MAX_STALE = MyApplication.time;
    }

    /**
     * "0" and any unknown code both return null; only "0" changes TOAST.
     */
    @Override
    protected Info parser(JSONObject jsonObject) {
        PostJson_api_collection_add.Info info = null;
        String message = jsonObject.optString("message");
        if (message.equals("1")) {
            TOAST = "收藏成功";
            info = new PostJson_api_collection_add.Info();
        } else if (message.equals("0")) {
            TOAST = "收藏失败";
        }
        return info;
    }

    public static class Info {
    }

}
