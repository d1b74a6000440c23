/*
 * Requests one dish's details from api/api_goodinfo.php and turns the JSON answer into an Info.
 * The constructor stores the request fields and sets the cache mode. parser fills an Info only
 * when message is "1" and sets TOAST for "1" or "0". Info carries the dish and cart values as
 * text, the banner pictures, and a page of reviews.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.bean.WaiMaiShangPinPingJiaBean;
import com.zallevel.huilian.bean.WaiMaiShangPinXiangQingBannerViewBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 菜品详情: one dish with its pictures and a page of its reviews, the shop's terms, and the cart of
 * this user (or device) in that shop.
 */
@HttpInlet("api/api_goodinfo.php")
public class PostJson_api_goodinfo extends WaiMaiMyAsyGet<PostJson_api_goodinfo.Info> {
    public String id;
    public String userid;
    public String page;
    /**
     * Review filter, "" for all reviews.
     */
    public String type;
    public String uuid;

    public PostJson_api_goodinfo(String id, String userid, String page, String type, String uuid, AsyCallBack<PostJson_api_goodinfo.Info> back) {
        super(back);
        this.id = id;
        this.userid = userid;
        this.page = page;
        this.type = type;
        this.uuid = uuid;
        // Set after super(back), so these values take effect over any that the base constructor
        // gives ASY_TYPE and MAX_STALE.
        ASY_TYPE = AsyType.MAX_STALE;
        MAX_STALE = MyApplication.time;
    }

    @Override
    protected Info parser(JSONObject jsonObject) {
        // Stays null unless message is "1", so callers get null for "0", for any other value, and
        // for a missing message.
        PostJson_api_goodinfo.Info info = null;
        String message = jsonObject.optString("message");
        // optString yields "" for a missing key, so an answer without message matches neither
        // branch and leaves TOAST unchanged.
        if (message.equals("1")) {
            TOAST = "获取成功";
            info = new PostJson_api_goodinfo.Info();
            // Each scalar comes through optString, so an absent key arrives as an empty string,
            // never null.
            info.title = jsonObject.optString("title");
            info.star = jsonObject.optString("star");
            info.suggestnumber = jsonObject.optString("suggestnumber");
            info.salenumber = jsonObject.optString("salenumber");
            info.salesprice = jsonObject.optString("salesprice");
            info.keywords = jsonObject.optString("keywords");
            info.disprice = jsonObject.optString("disprice");
            info.isopen = jsonObject.optString("isopen");
            info.startprice = jsonObject.optString("startprice");
            // totlenumber and account are the cart's item count and total in the shop, number is
            // how many of this dish are in it.
            info.totlenumber = jsonObject.optString("totlenumber");
            // The JSON key "account" is stored in the field spelled acount.
            info.acount = jsonObject.optString("account");
            info.number = jsonObject.optString("number");
            // The paging values ispage and nextpage are copied as text, unchanged, for the caller
            // to decide whether more reviews follow.
            info.ispage = jsonObject.optString("ispage");
            info.nextpage = jsonObject.optString("nextpage");
            JSONArray piclist = jsonObject.optJSONArray("piclist");
            // Each piclist entry becomes one banner bean holding only its picurl, in server order.
            for (int i = 0; i < piclist.length(); i++) {
                WaiMaiShangPinXiangQingBannerViewBean bean = new WaiMaiShangPinXiangQingBannerViewBean();
                bean.picurl = piclist.optJSONObject(i).optString("picurl");
                info.waiMaiShangPinXiangQingBannerViewBeans.add(bean);
            }
            JSONArray list = jsonObject.optJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.optJSONObject(i);
                WaiMaiShangPinPingJiaBean bean = new WaiMaiShangPinPingJiaBean();
                // The review's username key is stored as the bean's name.
                bean.name = o.optString("username");
                bean.avatar = o.optString("avatar");
                bean.userlevel = o.optString("userlevel");
                bean.posttime = o.optString("posttime");
                bean.star = o.optString("star");
                bean.content = o.optString("content");
                // Reviews are collected in bannerLists, while the pictures went to
                // waiMaiShangPinXiangQingBannerViewBeans.
                info.bannerLists.add(bean);
            }
        } else if (message.equals("0")) {
            TOAST = "获取失败";
        }
        return info;
    }

    /**
     * Both lists start empty, so a successful answer with empty arrays yields empty lists rather
     * than null.
     */
    public static class Info {
        public String title;
        public String star;
        public String suggestnumber;
        public String salenumber;
        public String salesprice;
        public String keywords;
        public String disprice;
        public String isopen;
        public String startprice;
        public String totlenumber;
        public String acount;
        public String number;
        public String ispage;
        public String nextpage;
        public List<WaiMaiShangPinXiangQingBannerViewBean> waiMaiShangPinXiangQingBannerViewBeans = new ArrayList<WaiMaiShangPinXiangQingBannerViewBean>();
        public List<WaiMaiShangPinPingJiaBean> bannerLists = new ArrayList<WaiMaiShangPinPingJiaBean>();
    }

}
