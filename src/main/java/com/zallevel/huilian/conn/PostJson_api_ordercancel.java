/*
 * Cancels the order orderid for userid and reports the outcome only through whether an Info comes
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
 * 取消订单: cancels an order that is still waiting for payment.
 */
@HttpInlet("api/api_ordercancel.php")
public class PostJson_api_ordercancel extends WaiMaiMyAsyGet<PostJson_api_ordercancel.Info> {
    public String orderid;
    public String userid;

    public PostJson_api_ordercancel(String orderid, String userid, AsyCallBack<PostJson_api_ordercancel.Info> back) {
        super(back);
        this.orderid = orderid;
        this.userid = userid;
        ASY_TYPE = AsyType.MAX_STALE;
        MAX_STALE = MyApplication.time;
    }

    @Override
    protected Info parser(JSONObject jsonObject) {
        PostJson_api_ordercancel.Info info = null;
        String message = jsonObject.optString("message");
        if (message.equals("1")) {
            TOAST = "取消成功";
            // Info has no fields; its presence alone tells the callback that the cancel went
            // through.
            info = new PostJson_api_ordercancel.Info();
        } else if (message.equals("0")) {
            TOAST = "取消失败";
        }
        return info;
    }

    public static class Info {
    }

}
