/*
 * Posts a mobile number and action to json_getcode.php to request a verification code. Only code
 * "1" returns an Info, carrying the message, the userid and the code.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 获取验证码
 *
 */
@HttpInlet("json_getcode.php")
public class PostJson_Getcode extends MyAsyPost<PostJson_Getcode.Info> {

    public static class Info {
        public  String message;
        public  String code;
        public  String userid;
    }

    public PostJson_Getcode(String mobile, String action,
                            AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.mobile = mobile;
        this.action = action;
    }

    public String mobile;
    public String action;

    @Override
    protected Info parser(JSONObject jobject) {

        String message = jobject.optString("message");
        // info is filled before the code is checked and then discarded on every branch but "1". A
        // returned Info therefore always has message "1".
        Info info =  new Info();
        info.message = jobject.optString("message");
        info.userid = jobject.optString("userid");
        if (message.equals("1")) {
            TOAST = "获取验证码成功";
            info.code = jobject.optString("code");
        } else if (message.equals("0")) {
            TOAST = "获取验证码失败";
            info = null;
        } else if (message.equals("2")) {
            TOAST = "手机号码已存在";
            info = null;
        } else if (message.equals("3")) {
            TOAST = "手机号不存在";
            info = null;
        } else {
            info = null;
        }
        return info;
    }
}
