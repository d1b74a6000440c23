/*
 * Pays an order from the account balance by sending userid, orderid and a payment password. Unlike
 * the address requests, it builds on the POST base class. parser turns the reply's message code
 * into one of four toasts and returns a non-null Info only on success.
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

/**
 * 余额支付
 */
@HttpInlet("api/api_balancepay.php")
public class PostJson_api_balancepay extends WaiMaiMyAsyPost<PostJson_api_balancepay.Info> {
    public String userid;
    public String orderid;
    public String password;

    public PostJson_api_balancepay(String userid, String orderid, String password, AsyCallBack<PostJson_api_balancepay.Info> back) {
        super(back);
        this.userid = userid;
        this.orderid = orderid;
        this.password = password;
        ASY_TYPE = AsyType.MAX_STALE;
        MAX_STALE = MyApplication.time;
    }

    /**
     * Four codes are mapped: "1" means paid, "0" means failed, "2" means a wrong pay password and
     * "3" means insufficient balance. Only "1" creates an Info, so for "3" the caller gets null
     * and must read TOAST to learn why; an unlisted code gives null with TOAST untouched.
     */
    @Override
    protected Info parser(JSONObject jsonObject) {
        PostJson_api_balancepay.Info info = null;
        String message = jsonObject.optString("message");
        if (message.equals("1")) {
            TOAST = "支付成功";
            info = new PostJson_api_balancepay.Info();
        } else if (message.equals("0")) {
            TOAST = "支付失败";
        } else if (message.equals("2")) {
            TOAST = "支付密码错误";
        } else if (message.equals("3")) {
            TOAST = "余额不足";
        }
        return info;
    }

    /**
     * The success result is only a marker object, because parser leaves every list empty.
     */
    public static class Info {
        public List<WaiMaiShouyeBannerBean> bannerLists = new ArrayList<WaiMaiShouyeBannerBean>();
        public List<WaiMaiShouyeTypeCarouseBean> typeLists = new ArrayList<WaiMaiShouyeTypeCarouseBean>();
        public List<PostJson_api_balancepay.Advertlist> advertLists = new ArrayList<Advertlist>();
        public List<WaiMaiShangJiaListViewBean> recommendLists = new ArrayList<WaiMaiShangJiaListViewBean>();
    }

    public static class Advertlist {
        public String id;
        public String picurl;
    }

}
