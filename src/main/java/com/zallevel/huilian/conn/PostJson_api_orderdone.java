/*
 * Places an order from the eight fields set in the constructor. On message "1" it returns the new
 * order's orderid, ordernumber, account and fenrun as strings. Any other message yields null, with
 * a failure toast for "0". The request uses the AsyType.MAX_STALE cache mode, with
 * MyApplication.time as its value.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 提交订单: turns the user's cart in the shop into an order to the chosen delivery address.
 */
@HttpInlet("api/api_orderdone.php")
public class PostJson_api_orderdone extends WaiMaiMyAsyGet<PostJson_api_orderdone.Info> {
    public String userid;
    public String shopid;
    public String addressid;
    /**
     * The delivery time as shown, e.g. "尽快送达".
     */
    public String ordertime;
    /**
     * The remark as shown.
     */
    public String info;
    /**
     * Sent empty by its caller.
     */
    public String couponid;
    public String disprice;
    public String account;

    public PostJson_api_orderdone(String userid, String shopid, String addressid, String ordertime, String info,
                                  String couponid, String disprice, String account, AsyCallBack<PostJson_api_orderdone.Info> back) {
        super(back);
        this.userid = userid;
        this.shopid = shopid;
        this.addressid = addressid;
        this.ordertime = ordertime;
        this.info = info;
        this.couponid = couponid;
        this.disprice = disprice;
        this.account = account;
        ASY_TYPE = AsyType.MAX_STALE;
        MAX_STALE = MyApplication.time;
    }

    @Override
    protected Info parser(JSONObject jsonObject) {
        // This local info hides the remark field info, so inside parser the name means the result,
        // not the remark that was sent.
        PostJson_api_orderdone.Info info = null;
        String message = jsonObject.optString("message");
        if (message.equals("1")) {
            TOAST = "下单成功";
            info = new PostJson_api_orderdone.Info();
            // All four answer fields are read with optString, so one the server leaves out arrives
            // as "" rather than null.
            info.orderid = jsonObject.optString("orderid");
            info.ordernumber = jsonObject.optString("ordernumber");
            info.account = jsonObject.optString("account");
            info.fenrun = jsonObject.optString("fenrun");
        } else if (message.equals("0")) {
            TOAST = "下单失败";
        }
        return info;
    }

    /**
     * Filled only on success. The values come back exactly as the server sent them, with no number
     * parsing.
     */
    public static class Info {
        public String orderid;
        public String ordernumber;
        public String account;
        public String fenrun;
    }

}
