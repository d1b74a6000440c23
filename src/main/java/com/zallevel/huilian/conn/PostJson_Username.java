/*
 * Posts a new name for a userid through MyAsyPost. On "message" equal to "1", parser returns an
 * Info holding the "name" the server sends back, which may differ from the name sent. Any other
 * message yields null.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_username.php")
public class PostJson_Username extends MyAsyPost<PostJson_Username.Info> {
    public String userid, name;

    public PostJson_Username(String userid, String name, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.userid = userid;
        this.name = name;
    }

    @Override
    protected Info parser(JSONObject jsonObject) {
        Info info = null;
        String message = jsonObject.optString("message");
        if (message.equals("1")) {
            TOAST = "修改成功";
            info = new Info();
            // Read from the reply rather than copied from the request field, so the caller sees
            // the value the server stored.
            info.name = jsonObject.optString("name");
        } else if (message.equals("0")) {
            TOAST = "修改失败";
        }
        return info;
    }

    public static class Info {
        public String name;
    }
}
