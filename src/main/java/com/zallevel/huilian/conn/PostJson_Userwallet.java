/*
 * Posts a userid through MyAsyPost and reads the wallet summary from the reply. When "message" is
 * "1", Info receives acount, coin and a value stored as banknumber. Any other message gives null,
 * with the failure text set only for "0".
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_userwallet.php")
public class PostJson_Userwallet extends MyAsyPost<PostJson_Userwallet.Info> {
    public String userid;

    public PostJson_Userwallet(String userid, AsyCallBack<Info> asyCallBack) {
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
            info.acount = jsonObject.optString("acount");
            info.coin = jsonObject.optString("coin");
            // The reply key is "number" but it is stored in banknumber, so a lookup by the reply
            // name will not match the field name.
            info.banknumber = jsonObject.optString("number");
        } else if (message.equals("0")) {
            TOAST = "获取失败";
        }
        return info;
    }


    public static class Info {
        public String acount, coin, banknumber;
    }
}
