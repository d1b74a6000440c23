/*
 * Requests one page of a shop's goods from json_shopgoodslist.php and parses the reply into
 * ShangPinBean rows. The constructor stores shopid and page and switches the request to MAX_STALE
 * mode with MyApplication.time as the limit. parser fills goodsLists only when message is "1".
 * Otherwise it returns null, and a "0" also sets a failure toast.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.bean.ShangPinBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("json_shopgoodslist.php")
public class PostJson_ShopgoodsList extends
		MyAsyGet<PostJson_ShopgoodsList.Info> {
	public String page;
	public String shopid;

	public PostJson_ShopgoodsList(String shopid,
			String page,
			AsyCallBack<Info> asyCallBack) {
		super(asyCallBack);
		this.shopid = shopid;
		this.page = page;
		this.ASY_TYPE = AsyType.MAX_STALE;
		MAX_STALE = MyApplication.time;	
		
	}

	@Override
	protected Info parser(JSONObject object) {
		String message = object.optString("message");
		Info info = null;
		// On success goodslist must be present, because its length is read without a null check.
		// ispage and nextpage are copied as raw strings for requesting the next page.
		if (message.equals("1")) {
			TOAST = "获取成功";
			info = new Info();
			info.ispage=object.optString("ispage");
			info.nextpage=object.optString("nextpage");
			JSONArray goodslistjson = object.optJSONArray("goodslist");
			for (int i = 0; i < goodslistjson.length(); i++) {
				ShangPinBean bean = new ShangPinBean();
				JSONObject o = goodslistjson.optJSONObject(i);
				bean.id = o.optString("id");
				bean.picurl = o.optString("picurl");
				bean.title = o.optString("title");
				bean.service = o.optString("service");
				// The reply keys marketprice and salesprice are stored in the bean's markprice and
				// saleprice.
				bean.markprice = o.optString("marketprice");
				bean.saleprice = o.optString("salesprice");
				bean.salenumber = o.optString("salenumber");
				bean.profit = o.optString("profit");
				info.goodsLists.add(bean);
			}
		} else if (message.equals("0")) {
			TOAST = "获取失败";
		}
		return info;
	}

	public static class Info {
		public List<ShangPinBean> goodsLists = new ArrayList<ShangPinBean>();
		public String nextpage;
		public String ispage;
		public static class GoodsList {
			public String id;
			public String picurl;
			public String title;
			public String service;
			public String markprice;
			public String saleprice;
			public String salenumber;
			public String profit;
		
		}
	}

}
