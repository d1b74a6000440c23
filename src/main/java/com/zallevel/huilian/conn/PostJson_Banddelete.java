/*
 * Posts a user id and a bank card id to json_banddelete.php. parser sets the TOAST text from the
 * message code. It returns an empty Info only for "1"; "0" and unknown codes return null.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 删除银行卡
 *
 * 
 */
@HttpInlet("json_banddelete.php")
public class PostJson_Banddelete extends MyAsyPost<PostJson_Banddelete.Info> {

    public static class Info {
    }

    public PostJson_Banddelete(String userid, String bankid,
                               AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.userid = userid;
        this.bankid = bankid;
    }

    public String userid;
    public String bankid;

    @Override
    protected Info parser(JSONObject jobject) {

        String message = jobject.optString("message");
        Info info = null;

        if (message.equals("1")) {
            TOAST = "删除成功";
            info = new Info();
        } else if (message.equals("0")) {
            TOAST = "删除失败";
        }
        return info;
    }
}
