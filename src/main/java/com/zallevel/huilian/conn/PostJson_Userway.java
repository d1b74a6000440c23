/*
 * Posts a userid and reads three level values (nowlevel, needlevel, totlelevel) plus a list of
 * entries, each with a title, post time and number. parser fills Info only when "message" is "1".
 * It appends one Info.Json per element of "list" in reply order and returns null otherwise.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("json_userway.php")
public class PostJson_Userway extends MyAsyPost<PostJson_Userway.Info> {
    public String userid;

    public PostJson_Userway(String userid, AsyCallBack<Info> asyCallBack) {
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
            // All three level values stay as strings, so any arithmetic between them, such as
            // needlevel minus nowlevel, is left to the caller after parsing.
            info.nowlevel = jsonObject.optString("nowlevel");
            info.needlevel = jsonObject.optString("needlevel");
            info.totlelevel = jsonObject.optString("totlelevel");
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                Info.Json level = new Info.Json();
                JSONObject json = jsonArray.optJSONObject(i);
                level.title = json.optString("title");
                level.posttime = json.optString("posttime");
                level.number = json.optString("number");
                info.lists.add(level);
            }
        } else if (message.equals("0")) {
            TOAST = "获取失败";
        }
        return info;
    }

    public static class Info {
        public String nowlevel, needlevel, totlelevel;

        public static class Json {
            public String title, posttime, number;
        }

        /**
         * The list parser appends to. It starts empty, so zero entries in the reply give an empty
         * list.
         */
        public List<Json> lists = new ArrayList<>();


        public static class InfoList {
            public String title;
        }

        /**
         * Package-private and not written by parser, so it stays an empty list after a reply.
         */
        List<InfoList> infolist = new ArrayList<>();
    }
}
