/*
 * Asks json_checkusertype.php, by GET with a user id and action, whether a payment password is
 * set. Codes "1" (set) and "2" (not set) both return an empty Info, and "0" returns null.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 查看支付密码状态
 *
 * 
 */
@HttpInlet("json_checkusertype.php")
public class PostJson_Checkusertype extends MyAsyGet<PostJson_Checkusertype.Info> {

    public static class Info {
    }

    public PostJson_Checkusertype(String userid, String action,
                                  AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.userid = userid;
        this.action = action;
    }

    public String userid;
    public String action;

    @Override
    protected Info parser(JSONObject jobject) {

        String message = jobject.optString("message");
        Info info = null;

        if (message.equals("1")) {
            TOAST = "已经设置";
            info = new Info();
        } else if (message.equals("0")) {
            TOAST = "获取失败";
        } else if (message.equals("2")) {
            TOAST = "未设置";
            // Both the set and unset cases return an identical empty Info, so the TOAST text is
            // the only thing that distinguishes them.
            return new Info();
        }
        return info;
    }
}
