/*
 * Removes a saved entry by sending its id with userid. parser reports the reply as a delete toast
 * and returns an empty Info only on message "1".
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 删除收藏
 */
@HttpInlet("api/api_collection_delete.php")
public class PostJson_api_collection_delete extends WaiMaiMyAsyGet<PostJson_api_collection_delete.Info> {

    public String id;
    public String userid;

    public PostJson_api_collection_delete(String id, String userid, AsyCallBack<PostJson_api_collection_delete.Info> back) {
        super(back);
        this.id = id;
        this.userid = userid;
        ASY_TYPE = AsyType.MAX_STALE;
        MAX_STALE = MyApplication.time;
    }

    /**
     * "0" returns null with the failure toast. An unlisted code returns null and leaves TOAST
     * unchanged.
     */
    @Override
    protected Info parser(JSONObject jsonObject) {
        PostJson_api_collection_delete.Info info = null;
        String message = jsonObject.optString("message");
        if (message.equals("1")) {
            TOAST = "删除成功";
            info = new PostJson_api_collection_delete.Info();
        } else if (message.equals("0")) {
            TOAST = "删除失败";
        }
        return info;
    }

    public static class Info {
    }

}
