/*
 * Loads one shop's detail data from json_shopinfo.php: the shop's own fields, its goods, and its
 * reviews with their photos. The constructor stores shopid and userid and turns on MAX_STALE mode
 * with MyApplication.time as the limit. On message "1", parser copies the top-level shop fields
 * straight into Info. It then walks goodslist into ShangPinBean rows and saylist into
 * ShangJiaPingLunBean rows, each review carrying its own picture list. Any other message returns
 * null, and a "0" also sets a failure toast.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.bean.ShangJiaPingLunBean;
import com.zallevel.huilian.bean.ShangPinBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("json_shopinfo.php")
public class PostJson_Shopinfo extends
		MyAsyGet<PostJson_Shopinfo.Info> {
	public String shopid;
	public String userid;

	public PostJson_Shopinfo(String shopid,String userid,
			AsyCallBack<Info> asyCallBack) {
		super(asyCallBack);
		this.shopid = shopid;
		this.ASY_TYPE = AsyType.MAX_STALE;
		MAX_STALE = MyApplication.time;	
		this.userid=userid;
	}

	@Override
	protected Info parser(JSONObject object) {
		String message = object.optString("message");
		Info info = null;
		// Every top-level field is read through optString, so a missing key becomes an empty
		// string rather than null.
		if (message.equals("1")) {
			TOAST = "获取成功";
			info = new Info();
			info.shopid=object.optString("shopid");
			info.title=object.optString("title");
			info.picurl=object.optString("picurl");
			info.start=object.optString("start");
			info.zhekou=object.optString("zhekou");
			info.typeinfo=object.optString("typeinfo");
			info.salenumber=object.optString("salenumber");
			info.address=object.optString("address");
			info.mobile=object.optString("mobile");
			info.goodsnumber=object.optString("goodsnumber");
			info.saynumber=object.optString("saynumber");
			info.content=object.optString("content");
			info.iscollect=object.optString("iscollect");
			info.picnumber=object.optString("picnumber");
			info.isappoint=object.optString("isappoint");
			info.shop_x=object.optString("shop_x");
			info.shop_y=object.optString("shop_y");
			// On success, goodslist and saylist must both be present, because their lengths are
			// read without null checks.
			JSONArray goodslistjson = object.optJSONArray("goodslist");
			for (int i = 0; i < goodslistjson.length(); i++) {
				ShangPinBean bean = new ShangPinBean();
				JSONObject o = goodslistjson.optJSONObject(i);
				bean.id = o.optString("id");
				bean.picurl = o.optString("picurl");
				bean.title = o.optString("title");
				bean.service = o.optString("service");
				bean.markprice = o.optString("marketprice");
				bean.saleprice = o.optString("salesprice");
				bean.salenumber = o.optString("salenumber");
				// Unlike the goods-list request, this mapping also copies each item's content, and
				// it maps marketprice and salesprice to markprice and saleprice.
				bean.content = o.optString("content");
				bean.profit = o.optString("profit");
				info.goodsLists.add(bean);
			}
			JSONArray saylistjson = object.optJSONArray("saylist");
			for (int i = 0; i < saylistjson.length(); i++) {
				ShangJiaPingLunBean bean = new ShangJiaPingLunBean();
				JSONObject o = saylistjson.optJSONObject(i);
				bean.userpic=o.optString("userpic");
				bean.username=o.optString("username");
				bean.userlevel = o.optString("userlevel");
				bean.start = o.optString("start");
				bean.posttime=o.optString("posttime");
				bean.info=o.optString("info");
				bean.recontent=o.optString("recontent");
				// Photos on a review are optional: a review without piclist keeps an empty
				// picLists.
				JSONArray piclistjson = o.optJSONArray("piclist");
				if(piclistjson!=null){
					for (int j = 0; j < piclistjson.length(); j++) {
						ShangJiaPingLunBean.PicList b=new ShangJiaPingLunBean.PicList();
						JSONObject jo = piclistjson.optJSONObject(j);
						b.pic=jo.optString("pic");
						bean.picLists.add(b);
					}
				}
				info.sayLists.add(bean);
			}
		} else if (message.equals("0")) {
			TOAST = "获取失败";
		}
		return info;
	}

	/**
	 * The lists start empty, so a shop with no goods or reviews still gives lists that can be
	 * iterated rather than null.
	 */
	public static class Info {
		public List<ShangPinBean> goodsLists = new ArrayList<ShangPinBean>();
		public List<ShangJiaPingLunBean> sayLists = new ArrayList<ShangJiaPingLunBean>();
		public String shopid;
		public String title;
		public String picurl;
		public String start;
		public String zhekou;
		public String typeinfo;
		public String salenumber;
		public String address;
		public String mobile;
		public String goodsnumber;
		public String saynumber;
		public String content;
		public String iscollect;
		public String picnumber;
		public String isappoint;
		public String shop_x;
		public String shop_y;
		public static class GoodsList  {
			public String id;
			public String picurl;
			public String title;
			public String service;
			public String markprice;
			public String saleprice;
			public String salenumber;
			public String profit;
		
		}
		public static class PicList  {
			public String pic;
		
		}
		public static class SayList  {
			public String userpic;
			public String username;
			public String userlevel;
			public String start;
			public String posttime;
			public String info;
			public List<PicList> picLists = new ArrayList<PicList>();
			public String profit;
			public String salenumber;
		}
	}

}
