/*
 * Posts a user id and a coin amount to the json_activeadd.php endpoint. parser turns the reply's
 * message code into TOAST text and a result. Code "1" gives an empty Info. Code "0", or any other
 * code, gives null.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 添加币
 *
 *
 */
@HttpInlet("json_activeadd.php")
public class PostJson_Activeadd extends MyAsyPost<PostJson_Activeadd.Info> {

    public static class Info {
    }

    public PostJson_Activeadd(String userid, String coin,
                              AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.userid = userid;
        this.coin = coin;
    }

    public String userid;
    public String coin;

    @Override
    protected Info parser(JSONObject jobject) {

        // optString returns an empty string for a missing key, so equals never meets null and an
        // absent code matches no branch.
        String message = jobject.optString("message");
        Info info = null;

        if (message.equals("1")) {
            TOAST = "添加成功";
            info = new Info();
        } else if (message.equals("0")) {
            TOAST = "添加失败";
        }
        return info;
    }
}
