/*
 * Posts a picture URL for a userid through MyAsyPost and reads back the "picurl" the server
 * returns. On "message" equal to "1", parser returns that value in Info with the success text. On
 * "0" it sets the failure text, and it returns null in every other case.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_userpic.php")
public class PostJson_Userpic extends MyAsyPost<PostJson_Userpic.Info> {
    public String userid, picurl;

    public PostJson_Userpic(String userid, String picurl, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.userid = userid;
        this.picurl = picurl;
    }

    @Override
    protected Info parser(JSONObject jsonObject) {
        Info info = null;
        String message = jsonObject.optString("message");
        if (message.equals("1")) {
            TOAST = "上传成功";
            info = new Info();
            // Taken from the reply, so callers should display this value rather than the picurl
            // they sent.
            info.picurl = jsonObject.optString("picurl");
        } else if (message.equals("0")) {
            TOAST = "上传失败";
        }
        return info;
    }

    public static class Info {
        public String picurl;
    }
}
