/*
 * Holds the query for the WaiMai home request in eleven public fields and turns its JSON answer
 * into one Info: banners, channel icons, adverts, the two-level category tree, the paging flags
 * and the shop rows. parser reads "message" first. Only "1" builds and fills an Info, with each
 * array copied in server order into its own list. "0" and any other value return null. ModelUtil
 * later reads an Info of this type from MyApplication.jsoninfo to build the home's headers and
 * filter bar.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.bean.WaiMaiQuanBuShangJiaRightBean;
import com.zallevel.huilian.bean.WaiMaiShangJiaListViewBean;
import com.zallevel.huilian.bean.WaiMaiShouyeBannerBean;
import com.zallevel.huilian.bean.WaiMaiShouyeTypeCarouseBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * WaiMai home and shop list: banners, channels, adverts, the category tree and one page of the
 * delivery shops near jingdu/weidu, narrowed by typeid (first-level category), typeid2 (second
 * level), keyword and shopzx, in the order asked for. The screens change the public fields and
 * execute the same request again, so it is not cached.
 */
@HttpInlet("api/api_index.php")
public class PostJson_api_index extends WaiMaiMyAsyGet<PostJson_api_index.Info> {
    public String jingdu;
    public String weidu;
    public String typeid;
    public String typeid2;
    public String order;
    /**
     * The page to load; after an answer with ispage "1", the next call puts that answer's nextpage
     * here.
     */
    public String page;
    public String keyword;
    public String cityid;
    public String cityname;
    public String areaid;
    public String shopzx;

    /**
     * Only stores the arguments. The callback goes to the base class, whose type parameter is
     * Info, the type parser returns.
     */
    public PostJson_api_index(String jingdu, String weidu, String typeid, String typeid2, String order, String page, String keyword, String cityid, String cityname, String areaid, String shopzx, AsyCallBack<PostJson_api_index.Info> back) {
        super(back);
        this.jingdu = jingdu;
        this.weidu = weidu;
        this.typeid = typeid;
        this.typeid2 = typeid2;
        this.order = order;
        this.page = page;
        this.keyword = keyword;
        this.cityid = cityid;
        this.cityname = cityname;
        this.areaid = areaid;
        this.shopzx = shopzx;
    }

    @Override
    protected Info parser(JSONObject jsonObject) {
        // info stays null unless message is "1". For "0" only the toast text changes, and any
        // other message leaves TOAST untouched as well.
        PostJson_api_index.Info info = null;
        String message = jsonObject.optString("message");
        // optString gives "" for a missing key, so equals never sees null and an answer without
        // message falls into neither branch.
        if (message.equals("1")) {
            TOAST = "获取成功";
            info = new PostJson_api_index.Info();
            // "1" when a further page exists; nextpage is then the page to ask for.
            info.ispage = jsonObject.optString("ispage");
            info.nextpage = jsonObject.optString("nextpage");
            // Each banner field is copied as text with optString, so a field the server leaves out
            // becomes an empty string rather than null.
            JSONArray bannerlist = jsonObject.optJSONArray("bannerlist");
            for (int i = 0; i < bannerlist.length(); i++) {
                JSONObject object = bannerlist.optJSONObject(i);
                WaiMaiShouyeBannerBean bean = new WaiMaiShouyeBannerBean();
                bean.id = object.optString("id");
                bean.picurl = object.optString("picurl");
                bean.type = object.optString("type");
                bean.shopid = object.optString("shopid");
                bean.goodid = object.optString("goodid");
                bean.shoptype = object.optString("shoptype");
                bean.shopzx = object.optString("shopzx");
                bean.wailian = object.optString("wailian");
                bean.title = object.optString("title");
                info.bannerLists.add(bean);
            }
            // typelist entries become the channel icons; of each entry only id, classname and
            // picurl are kept.
            JSONArray typelist = jsonObject.optJSONArray("typelist");
            for (int i = 0; i < typelist.length(); i++) {
                JSONObject object = typelist.optJSONObject(i);
                WaiMaiShouyeTypeCarouseBean bean = new WaiMaiShouyeTypeCarouseBean();
                bean.id = object.optString("id");
                bean.classname = object.optString("classname");
                bean.picurl = object.optString("picurl");
                info.typeLists.add(bean);
            }
            // Adverts carry the same nine fields as banners but go into the separate Advertlist
            // class and the advertLists list.
            JSONArray advertlist = jsonObject.optJSONArray("advertlist");
            for (int i = 0; i < advertlist.length(); i++) {
                JSONObject object = advertlist.optJSONObject(i);
                Advertlist bean = new Advertlist();
                bean.id = object.optString("id");
                bean.picurl = object.optString("picurl");
                bean.type = object.optString("type");
                bean.shopid = object.optString("shopid");
                bean.goodid = object.optString("goodid");
                bean.shoptype = object.optString("shoptype");
                bean.shopzx = object.optString("shopzx");
                bean.wailian = object.optString("wailian");
                bean.title = object.optString("title");
                info.advertLists.add(bean);
            }
            // tylist is the category tree: each entry holds its own lists array of second-level
            // categories, read by the inner loop.
            JSONArray tylist = jsonObject.optJSONArray("tylist");
            for (int i = 0; i < tylist.length(); i++) {
                JSONObject object = tylist.optJSONObject(i);
                Typelist bean = new Typelist();
                bean.typeid = object.optString("typeid");
                bean.classname = object.optString("classname");
                bean.number = object.optString("number");
                JSONArray lists = object.optJSONArray("lists");
                // An entry without lists passes the null check and keeps an empty lists, which
                // FilterView treats as a category picked with one tap.
                for (int j = 0; lists != null && j < lists.length(); j++) {
                    JSONObject two = lists.optJSONObject(j);
                    WaiMaiQuanBuShangJiaRightBean right = new WaiMaiQuanBuShangJiaRightBean();
                    right.typeid2 = two.optString("typeid2");
                    right.classname = two.optString("classname");
                    right.number = two.optString("number");
                    bean.lists.add(right);
                }
                info.tylists.add(bean);
            }
            // recommendlist rows are the shops of this page; both id and shopid are kept, and
            // ModelUtil takes id as the shop id of its rows.
            JSONArray recommendlist = jsonObject.optJSONArray("recommendlist");
            for (int i = 0; i < recommendlist.length(); i++) {
                JSONObject object = recommendlist.optJSONObject(i);
                WaiMaiShangJiaListViewBean bean = new WaiMaiShangJiaListViewBean();
                bean.id = object.optString("id");
                bean.shopid = object.optString("shopid");
                bean.avatar = object.optString("avatar");
                bean.title = object.optString("title");
                bean.star = object.optString("star");
                bean.salenumber = object.optString("salenumber");
                bean.startprice = object.optString("startprice");
                bean.disprice = object.optString("disprice");
                bean.deliverytimes = object.optString("deliverytimes");
                bean.juli = object.optString("juli");
                bean.isshoudan = object.optString("isshoudan");
                bean.iszhekou = object.optString("iszhekou");
                bean.isjian = object.optString("isjian");
                bean.jianinfo = object.optString("jianinfo");
                bean.isopen = object.optString("isopen");
                info.recommendLists.add(bean);
            }
        } else if (message.equals("0")) {
            TOAST = "获取失败";
        }
        return info;
    }

    /**
     * The strings start as "" and the lists as empty ArrayLists, and parser only appends to the
     * lists, so an Info never holds a null list.
     */
    public static class Info {
        public String ispage = "";
        public String nextpage = "";
        public List<WaiMaiShouyeBannerBean> bannerLists = new ArrayList<WaiMaiShouyeBannerBean>();
        public List<WaiMaiShouyeTypeCarouseBean> typeLists = new ArrayList<WaiMaiShouyeTypeCarouseBean>();
        public List<PostJson_api_index.Advertlist> advertLists = new ArrayList<Advertlist>();
        public List<PostJson_api_index.Typelist> tylists = new ArrayList<Typelist>();
        public List<WaiMaiShangJiaListViewBean> recommendLists = new ArrayList<WaiMaiShangJiaListViewBean>();
    }

    /**
     * One advert; ModelUtil turns it into an OperationEntity from title, picurl and type.
     */
    public static class Advertlist {
        public String id;
        public String picurl;
        public String type;
        public String shopid;
        public String goodid;
        public String shoptype;
        public String shopzx;
        public String wailian;
        public String title;
    }

    /**
     * A first-level category, its shop count and its second-level categories.
     */
    public static class Typelist {
        public String typeid;
        public String classname;
        public String number;
        /**
         * Never null; stays empty when the entry had no lists array.
         */
        public List<WaiMaiQuanBuShangJiaRightBean> lists = new ArrayList<WaiMaiQuanBuShangJiaRightBean>();
    }

}
