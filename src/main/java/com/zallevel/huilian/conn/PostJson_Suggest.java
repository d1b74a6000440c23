/*
 * Sends a userid and content pair through MyAsyPost and reports the outcome through TOAST. The
 * "submitted successfully" text and an empty Info are used when "message" is "1", and the failure
 * text and null when it is "0". Any other value gives null and leaves TOAST untouched.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_suggest.php")
public class PostJson_Suggest extends MyAsyPost<PostJson_Suggest.Info> {
    public String userid, content;

    public PostJson_Suggest(String userid, String content, AsyCallBack<Info> callBack) {
        super(callBack);
        this.userid = userid;
        this.content = content;
    }

    @Override
    protected Info parser(JSONObject jsonObject) {
        Info info = null;
        String message = jsonObject.optString("message");
        if (message.equals("1")) {
            TOAST = "提交成功";
            info = new Info();
        } else if (message.equals("0")) {
            TOAST = "提交失败";
        }
        return info;
    }

    /**
     * Has no fields, so a non-null instance only signals success.
     */
    public static class Info {

    }
}
