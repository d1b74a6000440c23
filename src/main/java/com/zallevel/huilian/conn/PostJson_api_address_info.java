/*
 * Fetches a single address by id through WaiMaiMyAsyGet, with ASY_TYPE MAX_STALE and the limit
 * from MyApplication.time. On "message" equal to "1", parser copies id, name, mobile, address,
 * doornumber and type from the top level of the reply into Info. Any other message gives null.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("api/api_address_info.php")
public class PostJson_api_address_info extends WaiMaiMyAsyGet<PostJson_api_address_info.Info> {
    public String id;

    public PostJson_api_address_info(String id, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.id = id;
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
            // The fields come from the top level of the reply, not from a nested object. An absent
            // key becomes "".
            info.id = jsonObject.optString("id");
            info.name = jsonObject.optString("name");
            info.mobile = jsonObject.optString("mobile");
            info.address = jsonObject.optString("address");
            info.doornumber = jsonObject.optString("doornumber");
            info.type = jsonObject.optString("type");
        } else if (message.equals("0")) {
            TOAST = "获取失败";
        }
        return info;
    }

    public static class Info {

        public String id;
        public String name;
        public String mobile;
        public String address;
        public String doornumber;
        public String type;
    }
}
