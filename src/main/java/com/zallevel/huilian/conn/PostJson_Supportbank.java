/*
 * Fetches a list of banks for a given type, where each entry has a title, an id and a picture URL.
 * The constructor sets the request's ASY_TYPE to AsyType.MAX_STALE, with the limit taken from
 * MyApplication.time. parser fills Info only when "message" is "1" and returns null otherwise.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("json_supportbank.php")
public class PostJson_Supportbank extends MyAsyGet<PostJson_Supportbank.Info> {
    public String type;

    public PostJson_Supportbank(String type, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.type = type;
        // These two assignments go together: the first selects the MAX_STALE mode and the second
        // supplies its value from the app-wide MyApplication.time.
        this.ASY_TYPE = AsyType.MAX_STALE;
        this.MAX_STALE = MyApplication.time;
    }

    @Override
    protected Info parser(JSONObject jsonObject) {
        Info info = null;
        String message = jsonObject.optString("message");
        if (message.equals("1")) {
            TOAST = "获取成功";
            info = new Info();
            JSONArray jsonArray = jsonObject.optJSONArray("banklist");
            // Builds one Info.Json per element of "banklist", in reply order. The reply key
            // "picurl" is stored in the field pic, so the names differ on purpose.
            for (int i = 0; i < jsonArray.length(); i++) {
                Info.Json level = new Info.Json();
                JSONObject json = jsonArray.optJSONObject(i);
                level.title = json.optString("title");
                level.id = json.optString("id");
                level.pic = json.optString("picurl");
                info.lists.add(level);
            }
        } else if (message.equals("0")) {
            TOAST = "获取失败";
        }
        return info;
    }

    public static class Info {
        public static class Json {
            public String title, id, pic;
        }

        /**
         * Starts empty, so a success reply whose banklist has zero entries still returns a usable
         * Info with no items.
         */
        public List<Json> lists = new ArrayList<>();
    }
}
