/*
 * Loads home-screen data for a position and city through the GET-style base class in MAX_STALE
 * mode. The constructor stores the location, city and area values. On status "1", parser fills
 * seven lists from seven JSON arrays in a fixed order: banners, types, adverts, then recommended,
 * liked, new and discounted shops. The last four arrays all become ShangJiaBean objects, read with
 * the same twelve keys. Any status other than "1" gives null, and "0" also sets a failure toast.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.bean.ShangJiaBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(value = "json_index.php")
public class PostJson_Index extends MyAsyGet<PostJson_Index.Info>{

	/**
	 * The five string inputs are held publicly as given; no coordinate or id parsing happens in
	 * this class.
	 */
	public String jingdu; 
	public String weidu;
	public String cityid;
	public String areaid;
	public String cityname;
	/**
	 * The parameter order is jingdu, weidu, cityid, cityname, areaid, which differs from the field
	 * order, where areaid comes before cityname. Callers must pass cityname fourth and areaid
	 * fifth.
	 */
	public PostJson_Index(String jingdu, String weidu,String cityid,String cityname,String areaid,
			AsyCallBack<Info> back) {
		super(back);
		this.jingdu = jingdu;
		this.weidu = weidu;
		this.cityid = cityid;
		this.cityname = cityname;
		this.areaid =areaid;
		
		// Uses the same MAX_STALE mode and MyApplication.time limit as PostJson_Goodsinfo.
		ASY_TYPE = AsyType.MAX_STALE;
		MAX_STALE = MyApplication.time;
	}

	@Override
	protected Info parser(JSONObject jsonObject) {
		String str = jsonObject.optString("message");
		Info info = null;
		// All seven arrays are read one after another inside this branch, so a successful Info
		// always has every list filled from its own array.
		if(str.equals("1")) {
			TOAST = "获取成功";
			info = new Info();
			JSONArray bannerlist = jsonObject.optJSONArray("bannerlist");
			// Each banner object yields nine strings. A key absent from an entry becomes ""
			// through optString, not null.
			for(int i = 0; i < bannerlist.length(); i++) {//轮播图
				Info.BannerList bean = new Info.BannerList();
				JSONObject obj = bannerlist.optJSONObject(i);
				bean.bid = obj.optString("bid");
				bean.picurl = obj.optString("picurl");
				bean.type = obj.optString("type");
				bean.shopid = obj.optString("shopid");
				bean.goodid = obj.optString("goodid");
				bean.shoptype = obj.optString("shoptype");
				bean.shopzx = obj.optString("shopzx");
				bean.wailian = obj.optString("wailian");
				bean.title = obj.optString("title");
				info.bannerLists.add(bean);
			}
			JSONArray typelist = jsonObject.optJSONArray("typelist");
			// Only typeid, picurl and title are read from each type entry.
			for(int i = 0; i < typelist.length(); i++) {
				Info.TypeList bean = new Info.TypeList();
				JSONObject obj = typelist.optJSONObject(i);
				bean.typeid = obj.optString("typeid");
				bean.picurl = obj.optString("picurl");
				bean.title = obj.optString("title");
				info.typeLists.add(bean);
			}
			JSONArray advertlist = jsonObject.optJSONArray("advertlist");
			// Advert entries carry the same link-related keys as banners, with "info" in place of
			// "bid" and an extra "id".
			for(int i = 0; i < advertlist.length(); i++) {
				Info.AdvertList bean = new Info.AdvertList();
				JSONObject obj = advertlist.optJSONObject(i);
				bean.info = obj.optString("info");
				bean.picurl = obj.optString("picurl");
				bean.type = obj.optString("type");
				bean.shopid = obj.optString("shopid");
				bean.goodid = obj.optString("goodid");
				bean.shoptype = obj.optString("shoptype");
				bean.shopzx = obj.optString("shopzx");
				bean.wailian = obj.optString("wailian");
				bean.title = obj.optString("title");
				bean.id = obj.optString("id");
				info.advertLists.add(bean);
			}
			JSONArray recommendlist = jsonObject.optJSONArray("recommendlist");
			// Recommended shops go into the shared ShangJiaBean rather than a nested class. The
			// twelve keys copied here are repeated exactly in the three loops below, so adding or
			// renaming a key means changing all four places the same way.
			for(int i = 0; i < recommendlist.length(); i++) {//推荐商家
				ShangJiaBean bean = new ShangJiaBean();
				JSONObject obj = recommendlist.optJSONObject(i);
				bean.picurl = obj.optString("picurl");
				bean.shopid = obj.optString("shopid");
				bean.shopname = obj.optString("shopname");
				bean.salenumber = obj.optString("salenumber");
				bean.start = obj.optString("start");
				bean.typeinfo = obj.optString("typeinfo");
				bean.address = obj.optString("address");
				bean.shop_x = obj.optString("shop_x");
				bean.shop_y = obj.optString("shop_y");
				bean.isappoint = obj.optString("isappoint");
				bean.zhekou = obj.optString("zhekou");
				bean.juli = obj.optString("juli");
				info.recommendLists.add(bean);
			}
			JSONArray likelist = jsonObject.optJSONArray("likelist");
			// Same twelve-key copy as the recommendlist loop, filling likeLists in server order.
			for(int i = 0; i < likelist.length(); i++) {
				ShangJiaBean bean = new ShangJiaBean();
				JSONObject obj = likelist.optJSONObject(i);
				bean.picurl = obj.optString("picurl");
				bean.shopid = obj.optString("shopid");
				bean.shopname = obj.optString("shopname");
				bean.salenumber = obj.optString("salenumber");
				bean.start = obj.optString("start");
				bean.typeinfo = obj.optString("typeinfo");
				bean.address = obj.optString("address");
				bean.shop_x = obj.optString("shop_x");
				bean.shop_y = obj.optString("shop_y");
				bean.isappoint = obj.optString("isappoint");
				bean.zhekou = obj.optString("zhekou");
				bean.juli = obj.optString("juli");
				info.likeLists.add(bean);
			}
			JSONArray newlist = jsonObject.optJSONArray("newlist");
			// Same twelve-key copy, filling newLists in server order.
			for(int i = 0; i < newlist.length(); i++) {
				ShangJiaBean bean = new ShangJiaBean();
				JSONObject obj = newlist.optJSONObject(i);
				bean.picurl = obj.optString("picurl");
				bean.shopid = obj.optString("shopid");
				bean.shopname = obj.optString("shopname");
				bean.salenumber = obj.optString("salenumber");
				bean.start = obj.optString("start");
				bean.typeinfo = obj.optString("typeinfo");
				bean.address = obj.optString("address");
				bean.shop_x = obj.optString("shop_x");
				bean.shop_y = obj.optString("shop_y");
				bean.isappoint = obj.optString("isappoint");
				bean.zhekou = obj.optString("zhekou");
				bean.juli = obj.optString("juli");
				info.newLists.add(bean);
			}
			JSONArray discountlist = jsonObject.optJSONArray("discountlist");
			// Same twelve-key copy, filling discountLists; a three-entry discountlist gives three
			// beans in the same order.
			for(int i = 0; i < discountlist.length(); i++) {
				ShangJiaBean bean = new ShangJiaBean();
				JSONObject obj = discountlist.optJSONObject(i);
				bean.picurl = obj.optString("picurl");
				bean.shopid = obj.optString("shopid");
				bean.shopname = obj.optString("shopname");
				bean.salenumber = obj.optString("salenumber");
				bean.start = obj.optString("start");
				bean.typeinfo = obj.optString("typeinfo");
				bean.address = obj.optString("address");
				bean.shop_x = obj.optString("shop_x");
				bean.shop_y = obj.optString("shop_y");
				bean.isappoint = obj.optString("isappoint");
				bean.zhekou = obj.optString("zhekou");
				bean.juli = obj.optString("juli");
				info.discountLists.add(bean);
			}
		}else if(str.equals("0")) {
			TOAST = "获取失败";
		}
		// The result is null unless the status is "1". On success, every list exists, and a list
		// is empty when its array has no entries.
		return info;
	}

	/**
	 * Holds the seven parsed lists. Each is created along with the object, so callers reading a
	 * non-null result need no null checks on the lists themselves.
	 */
	public static class Info{
		/**
		 * One BannerList per bannerlist entry, kept in reply order.
		 */
		public List<BannerList> bannerLists = new ArrayList<Info.BannerList>();
		public static class BannerList{
			public String bid;
			public String picurl;
			public String type;
			public String shopid;
			public String goodid;
			public String shoptype;
			public String shopzx;
			public String wailian;
			public String title;
		}
		
		public List<TypeList> typeLists = new ArrayList<Info.TypeList>();
		public static class TypeList{
			public String typeid;
			public String picurl;
			public String title;
			public String shopid;
			public String shoptype;
			public String goodid;
		}
		
		public List<AdvertList> advertLists = new ArrayList<Info.AdvertList>();
		public static class AdvertList{
			public String info;
			public String picurl;
			public String type;
			public String shopid;
			public String goodid;
			public String shoptype;
			public String shopzx;
			public String wailian;
			public String title;
			public String id;
		}
		
		/**
		 * The four shop lists all hold ShangJiaBean, so one bean type serves recommended, liked,
		 * new and discounted shops alike.
		 */
		public List<ShangJiaBean> recommendLists  = new ArrayList<ShangJiaBean>();
		public static class RecommendList{
			public String picurl;
			public String shopid;
			public String shopname;
			public String salenumber;
			public String start;
			public String typeinfo;
			public String address;
			public String shop_x;
			public String shop_y;
			public String isappoint;
			public String shoptype;
			public String info;
			public String zhekou;
			public String goodid;
		}
		
		public List<ShangJiaBean> likeLists  = new ArrayList<ShangJiaBean>();
		public static class LikeList{
			public String picurl;
			public String shopid;
			public String shopname;
			public String salenumber;
			public String start;
			public String typeinfo;
			public String address;
			public String shop_x;
			public String shop_y;
			public String isappoint;
			public String shoptype;
			public String info;
			public String zhekou;
			public String goodid;
		}
		
		public List<ShangJiaBean> newLists  = new ArrayList<ShangJiaBean>();
		public static class NewList{
			public String picurl;
			public String shopid;
			public String shopname;
			public String salenumber;
			public String start;
			public String typeinfo;
			public String address;
			public String shop_x;
			public String shop_y;
			public String isappoint;
			public String shoptype;
			public String info;
			public String zhekou;
			public String goodid;
		}
		
		public List<ShangJiaBean> discountLists  = new ArrayList<ShangJiaBean>();
		public static class DiscountList{
			public String picurl;
			public String shopid;
			public String shopname;
			public String salenumber;
			public String start;
			public String typeinfo;
			public String address;
			public String shop_x;
			public String shop_y;
			public String isappoint;
			public String shoptype;
			public String info;
			public String zhekou;
			public String goodid;
		}
	}
}
