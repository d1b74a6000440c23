/*
 * Requests a paged goods list for a keyword through the POST-style base class and parses the
 * reply. parser builds Info only when "message" is "1", turning each "collectlist" element into a
 * GoodsList bean with eight string fields in server order. Status "0" sets a failure toast, and
 * any other status returns null without touching TOAST.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(value = "json_goodslist.php")
public class PostJson_Goodslist extends MyAsyPost<PostJson_Goodslist.Info> {

	/**
	 * keyword and page are stored as passed, both as strings, and this class does no checking on
	 * them.
	 */
	public String keyword;
	public String page;
	public PostJson_Goodslist(String keyword, String page,
			AsyCallBack<Info> back) {
		super(back);
		this.keyword = keyword;
		this.page = page;
	}

	@Override
	protected Info parser(JSONObject jsonObject) {
		String str = jsonObject.optString("message");
		Info info = null;
		if(str.equals("1")) {
			TOAST = "获取成功";
			info = new Info();
			JSONArray jsonArray = jsonObject.optJSONArray("collectlist");
			// Each element becomes exactly one bean, so a two-element collectlist gives goodsLists
			// a size of 2.
			for(int i =0; i < jsonArray.length(); i++) {
				Info.GoodsList bean = new Info.GoodsList();
				JSONObject obj = jsonArray.optJSONObject(i);
				bean.id = obj.optString("id");
				bean.picurl = obj.optString("picurl");
				bean.title = obj.optString("title");
				bean.service = obj.optString("service");
				bean.markprice = obj.optString("markprice");
				bean.saleprice = obj.optString("saleprice");
				bean.salenumber = obj.optString("salenumber");
				bean.profit = obj.optString("profit");
				info.goodsLists.add(bean);
			}
		} else if(str.equals("0")){
			TOAST = "获取失败";
		} 
		return info;
	}

	public static class Info{
		public List<GoodsList> goodsLists = new ArrayList<Info.GoodsList>();
		public static class GoodsList{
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
