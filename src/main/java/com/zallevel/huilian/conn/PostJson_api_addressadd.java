/*
 * Sends an add-address request carrying the user id, contact name, mobile, address, jingdu, weidu
 * and door number, and turns the reply into a toast text and an optional result. The constructor
 * stores the public request fields and sets the async mode. The inherited request machinery then
 * hands the reply JSON to parser, which sets TOAST and returns a non-null Info only when message
 * is "1".
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.bean.WaiMaiShangJiaListViewBean;
import com.zallevel.huilian.bean.WaiMaiShouyeBannerBean;
import com.zallevel.huilian.bean.WaiMaiShouyeTypeCarouseBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 添加收货地址
 */
@HttpInlet("api/api_addressadd.php")
public class PostJson_api_addressadd extends WaiMaiMyAsyGet<PostJson_api_addressadd.Info> {
    public String userid;
    public String name;
    public String mobile;
    public String address;
    public String jingdu;
    public String weidu;
    public String doornumber;

    public PostJson_api_addressadd(String userid, String name, String mobile, String address, String jingdu, String weidu, String doornumber, AsyCallBack<PostJson_api_addressadd.Info> back) {
        super(back);
        this.userid = userid;
        this.name = name;
        this.mobile = mobile;
        this.address = address;
        this.jingdu = jingdu;
        this.weidu = weidu;
        this.doornumber = doornumber;
        // Each request class in this package picks the MAX_STALE async type and takes its limit
        // from the shared MyApplication.time value, so changing that value affects all of them at
        // once.
        ASY_TYPE = AsyType.MAX_STALE;
        MAX_STALE = MyApplication.time;
    }

    /**
     * Reads only message. "1" yields an empty Info and the success toast, and "0" yields null with
     * the failure toast. Any other or missing value matches neither branch, so TOAST keeps its
     * prior value and the result is null; callers must null-check before use.
     */
    @Override
    protected Info parser(JSONObject jsonObject) {
        PostJson_api_addressadd.Info info = null;
        String message = jsonObject.optString("message");
        if (message.equals("1")) {
            TOAST = "添加成功";
            info = new PostJson_api_addressadd.Info();
        } else if (message.equals("0")) {
            TOAST = "添加失败";
        }
        return info;
    }

    /**
     * parser only constructs this object, so a successful result always carries these four lists
     * empty.
     */
    public static class Info {
        public List<WaiMaiShouyeBannerBean> bannerLists = new ArrayList<WaiMaiShouyeBannerBean>();
        public List<WaiMaiShouyeTypeCarouseBean> typeLists = new ArrayList<WaiMaiShouyeTypeCarouseBean>();
        public List<PostJson_api_addressadd.Advertlist> advertLists = new ArrayList<Advertlist>();
        public List<WaiMaiShangJiaListViewBean> recommendLists = new ArrayList<WaiMaiShangJiaListViewBean>();
    }

    public static class Advertlist {
        public String id;
        public String picurl;
    }

}
