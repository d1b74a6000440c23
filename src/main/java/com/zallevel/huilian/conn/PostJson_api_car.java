/*
 * Sends a shopping-cart item operation for one product (pid) in one shop, keyed by uuid and
 * userid, with type selecting the operation. The reply's message code becomes a toast and an
 * optional empty result; the constructor stores the fields and sets the async mode before the base
 * class runs the request.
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
 * 购物车商品操作
 */
@HttpInlet("api/api_car.php")
public class PostJson_api_car extends WaiMaiMyAsyGet<PostJson_api_car.Info> {
    public String uuid;
    public String userid;
    public String shopid;
    public String pid;
    public String type;

    /**
     * uuid and userid are both sent, so the cart can be tied to a device value and a user value.
     * The constructor does not check either for null or empty.
     */
    public PostJson_api_car(String uuid, String userid, String shopid, String pid, String type, AsyCallBack<PostJson_api_car.Info> back) {
        super(back);
        this.uuid = uuid;
        this.userid = userid;
        this.shopid = shopid;
        this.pid = pid;
        this.type = type;
        ASY_TYPE = AsyType.MAX_STALE;
        MAX_STALE = MyApplication.time;
    }

    /**
     * parser does not read type, so the same delete-wording toasts follow whatever operation was
     * requested. "1" returns an empty Info, "0" returns null, and any other code returns null
     * without touching TOAST.
     */
    @Override
    protected Info parser(JSONObject jsonObject) {
        PostJson_api_car.Info info = null;
        String message = jsonObject.optString("message");
        if (message.equals("1")) {
            TOAST = "删除成功";
            info = new PostJson_api_car.Info();
        } else if (message.equals("0")) {
            TOAST = "删除失败";
        }
        return info;
    }

    /**
     * parser fills none of these lists; a success result has them all empty.
     */
    public static class Info {
        public List<WaiMaiShouyeBannerBean> bannerLists = new ArrayList<WaiMaiShouyeBannerBean>();
        public List<WaiMaiShouyeTypeCarouseBean> typeLists = new ArrayList<WaiMaiShouyeTypeCarouseBean>();
        public List<PostJson_api_car.Advertlist> advertLists = new ArrayList<Advertlist>();
        public List<WaiMaiShangJiaListViewBean> recommendLists = new ArrayList<WaiMaiShangJiaListViewBean>();
    }

    public static class Advertlist {
        public String id;
        public String picurl;
    }

}
