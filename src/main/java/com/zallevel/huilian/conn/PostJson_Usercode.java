/*
 * Fetches a user's picture URL, name, sex and code picture URL by userid. ASY_TYPE is MAX_STALE,
 * with the limit taken from MyApplication.time. parser returns a filled Info only when "message"
 * is "1", and null otherwise.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_usercode.php")
public class PostJson_Usercode extends MyAsyGet<PostJson_Usercode.Info> {
    public String userid;

    public PostJson_Usercode(String userid, AsyCallBack<Info> asyCallBack) {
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
            // All four values are copied as strings. An absent key gives "", so callers should
            // test for empty text rather than null.
            info.picurl = jsonObject.optString("picurl");
            info.name = jsonObject.optString("name");
            info.sex = jsonObject.optString("sex");
            info.codepicurl = jsonObject.optString("codepicurl");
        } else if (message.equals("0")) {
            TOAST = "获取失败";
        }
        return info;
    }

    public static class Info {
        public String picurl, name, sex, codepicurl;
    }
}
