/*
 * Sends an edit-address request for the address given by id, with new contact name, mobile,
 * address, jingdu, weidu and door number plus the user id, and reports the outcome as a toast and
 * an optional result. The constructor fills the public fields and sets the async mode, and parser
 * maps the reply's message code to a toast and to a null or empty Info.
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
 * 修改收货地址
 */
@HttpInlet("api/api_addressupdate.php")
public class PostJson_api_addressupdate extends WaiMaiMyAsyGet<PostJson_api_addressupdate.Info> {
    public String id;
    public String name;
    public String mobile;
    public String address;
    public String jingdu;
    public String weidu;
    public String doornumber;
    public String userid;

    /**
     * The argument order differs from the add request: the address id comes first and userid comes
     * last. All of these are Strings, so swapping call sites between the two classes compiles but
     * sends mixed-up values.
     */
    public PostJson_api_addressupdate(String id, String name, String mobile, String address, String jingdu, String weidu, String doornumber, String userid, AsyCallBack<PostJson_api_addressupdate.Info> back) {
        super(back);
        this.id = id;
        this.name = name;
        this.mobile = mobile;
        this.address = address;
        this.jingdu = jingdu;
        this.weidu = weidu;
        this.doornumber = doornumber;
        this.userid = userid;
        ASY_TYPE = AsyType.MAX_STALE;
        MAX_STALE = MyApplication.time;
    }

    /**
     * Only message "1" builds an Info, along with the success toast. "0" sets the failure toast
     * and returns null, and any other value leaves TOAST unchanged and also returns null, so a
     * null result alone does not tell failure apart from an unknown code.
     */
    @Override
    protected Info parser(JSONObject jsonObject) {
        PostJson_api_addressupdate.Info info = null;
        String message = jsonObject.optString("message");
        if (message.equals("1")) {
            TOAST = "修改成功";
            info = new PostJson_api_addressupdate.Info();
        } else if (message.equals("0")) {
            TOAST = "修改失败";
        }
        return info;
    }

    /**
     * None of these lists is filled by parser; a success result holds four empty lists.
     */
    public static class Info {
        public List<WaiMaiShouyeBannerBean> bannerLists = new ArrayList<WaiMaiShouyeBannerBean>();
        public List<WaiMaiShouyeTypeCarouseBean> typeLists = new ArrayList<WaiMaiShouyeTypeCarouseBean>();
        public List<PostJson_api_addressupdate.Advertlist> advertLists = new ArrayList<Advertlist>();
        public List<WaiMaiShangJiaListViewBean> recommendLists = new ArrayList<WaiMaiShangJiaListViewBean>();
    }

    public static class Advertlist {
        public String id;
        public String picurl;
    }

}
