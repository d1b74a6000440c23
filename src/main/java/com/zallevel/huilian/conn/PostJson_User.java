/*
 * Fetches a user's profile and account summary by userid: picture URL, name, mobile, several
 * numbers and counts, and level. Like the other MAX_STALE requests here, the constructor takes its
 * limit from MyApplication.time. parser fills one flat Info when "message" is "1" and returns null
 * for any other value.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_user.php")
public class PostJson_User extends MyAsyGet<PostJson_User.Info> {
    public String userid;

    public PostJson_User(String userid, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.userid = userid;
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
            // Every field is copied as text through optString, so a key the server leaves out
            // becomes "" rather than null. Values such as coin or waitpaynumber reach the caller
            // as strings.
            info.picurl = jsonObject.optString("picurl");
            info.username = jsonObject.optString("username");
            info.mobile = jsonObject.optString("mobile");
            info.number = jsonObject.optString("number");
            info.acount = jsonObject.optString("acount");
            info.coin = jsonObject.optString("coin");
            info.waitpaynumber = jsonObject.optString("waitpaynumber");
            info.waitevaluatenumber = jsonObject.optString("waitevaluatenumber");
            info.level = jsonObject.optString("level");
        } else if (message.equals("0")) {
            TOAST = "获取失败";
        }
        return info;
    }


    public static class Info {
        /**
         * Field names mirror the reply keys one to one, including the spelling "acount".
         */
        public String picurl, username, mobile, number, acount, coin, waitpaynumber, waitevaluatenumber, level;
    }
}
