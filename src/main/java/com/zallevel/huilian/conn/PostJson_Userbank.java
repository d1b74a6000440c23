/*
 * Fetches the bank cards linked to a userid through MyAsyGet. Unlike the profile requests, it sets
 * no MAX_STALE mode. On "message" equal to "1", parser turns each element of "list" into an
 * Info.Json holding type, bankid, banknumber, bankname and bankpic. It returns null for any other
 * message.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("json_userbank.php")
public class PostJson_Userbank extends MyAsyGet<PostJson_Userbank.Info> {
    public String userid;

    public PostJson_Userbank(String userid, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.userid = userid;

    }

    @Override
    protected Info parser(JSONObject jsonObject) {
        Info info = null;
        String message = jsonObject.optString("message");
        if (message.equals("1")) {
            TOAST = "获取成功";
            info = new Info();
            // The card array sits under the generic key "list". Entries keep reply order, so the
            // first card in the reply is leveLs.get(0).
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                Info.Json level = new Info.Json();
                JSONObject json = jsonArray.optJSONObject(i);
                level.type = json.optString("type");
                level.bankid = json.optString("bankid");
                level.banknumber = json.optString("banknumber");
                level.bankname = json.optString("bankname");
                level.bankpic = json.optString("bankpic");
                info.leveLs.add(level);
            }
        } else if (message.equals("0")) {
            TOAST = "获取失败";
        }
        return info;
    }

    public static class Info {
        public static class Json {
            public String type, bankid, banknumber,bankname,bankpic;
        }

        /**
         * Starts empty and is only appended to, so a user with no cards gets an Info whose list
         * has size zero.
         */
        public List<Json> leveLs = new ArrayList<>();
    }
}
