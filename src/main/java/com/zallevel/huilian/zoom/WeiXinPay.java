/*
 * Supplies the values the WXPay base class asks for through overridable methods: app id, merchant
 * id, key, client IP and a notify URL stored per instance.
 */
package com.zallevel.huilian.zoom;

import android.content.Context;

import com.module.weixin.WXPay;

public class WeiXinPay extends WXPay {

    private String url;

    public WeiXinPay(Context context) {
        super(context);
    }

    @Override
    protected String appId() {
        return "YOUR_WECHAT_APP_ID";
    }

    @Override
    protected String mchId() {
        return "YOUR_MCH_ID";
    }

    @Override
    protected String apiKey() {
        return "YOUR_API_KEY";
    }

    @Override
    protected String notifyUrl() {
        // Stays null until setNotifyUrl has been called.
        return url;
    }

    @Override
    protected String spbillCreateIp() {
        return "127.0.0.1";
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public WeiXinPay setNotifyUrl(String url) {

        this.url = url;
        return this;
    }
}
