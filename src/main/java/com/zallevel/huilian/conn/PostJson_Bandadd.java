/*
 * Posts a user id, holder name and card number to json_bandadd.php. parser maps the message code
 * to TOAST text. Only "1" returns an empty Info. Codes "0" to "4" set distinct failure texts, such
 * as duplicate card or unsupported card, and return null.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 添加银行卡
 *
 *
 */
@HttpInlet("json_bandadd.php")
public class PostJson_Bandadd extends MyAsyPost<PostJson_Bandadd.Info> {

    public static class Info {
    }

    public PostJson_Bandadd(String userid, String name, String banknumber,
                            AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.userid = userid;
        this.name = name;
        this.banknumber = banknumber;
    }

    public String userid;
    public String name;
    public String banknumber;

    @Override
    protected Info parser(JSONObject jobject) {

        String message = jobject.optString("message");
        Info info = null;

        if (message.equals("1")) {
            TOAST = "添加成功";
            info = new Info();
        } else if (message.equals("0")) {
            TOAST = "添加失败";

        } else if (message.equals("2")) {
            TOAST = "银行卡重复";
        } else if (message.equals("3")) {
            TOAST = "系统暂不支持该银行卡";
        } else if (message.equals("4")) {
            TOAST = "银行卡不正确";
        }
        return info;
    }
}
