/*
 * Deletes the order orderid of userid and reports the outcome only through whether an Info comes
 * back. On message "1" an empty Info is returned; on anything else the result is null. A toast
 * text is set for "1" and "0" only. The request uses the AsyType.MAX_STALE cache mode, with
 * MyApplication.time as its value.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 删除订单: removes a finished, cancelled or refunded order from the user's list.
 */
@HttpInlet("api/api_orderdeleted.php")
public class PostJson_api_orderdeleted extends WaiMaiMyAsyGet<PostJson_api_orderdeleted.Info> {
    public String userid;
    public String orderid;

    public PostJson_api_orderdeleted(String userid, String orderid, AsyCallBack<PostJson_api_orderdeleted.Info> back) {
        super(back);
        this.userid = userid;
        this.orderid = orderid;
        ASY_TYPE = AsyType.MAX_STALE;
        MAX_STALE = MyApplication.time;
    }

    @Override
    protected Info parser(JSONObject jsonObject) {
        PostJson_api_orderdeleted.Info info = null;
        String message = jsonObject.optString("message");
        if (message.equals("1")) {
            TOAST = "删除成功";
            // An empty Info marks success; the caller gets nothing else back from the answer.
            info = new PostJson_api_orderdeleted.Info();
        } else if (message.equals("0")) {
            TOAST = "删除失败";
        }
        return info;
    }

    public static class Info {
    }

}
