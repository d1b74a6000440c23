/*
 * Fetches one page of a user's orders by GET, filtered by checkinfo, and parses the reply into an
 * Info with paging flags, an isfirst flag, a coin value and a list of OrderList rows. parser fills
 * Info only when message is "1"; "0" sets a failure toast, and every code other than "1" gives a
 * null result. All values stay strings as optString returns them, so a missing key becomes an
 * empty string rather than null.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("json_orderlist.php")
public class PostJson_Orderlist extends MyAsyGet<PostJson_Orderlist.Info> {
	public String userid;
	public String checkinfo;
	public String page;

	public PostJson_Orderlist(String userid, String checkinfo, String page,
			AsyCallBack<PostJson_Orderlist.Info> back) {
		super(back);
		this.userid = userid;
		this.checkinfo = checkinfo;
		this.page = page;
	}

	@Override
	protected Info parser(JSONObject jsonParent) {
		Info info = null;
		String message = jsonParent.optString("message");

		if (message.equals("1")) {
			TOAST = "获取成功";
			info = new Info();
			info.ispage = jsonParent.optString("ispage");
			info.nextpage = jsonParent.optString("nextpage");
			info.isfirst = jsonParent.optString("isfirst");
			info.coin = jsonParent.optString("coin");
			// 获取订单列表
			JSONArray collectlistjson = jsonParent.optJSONArray("orderlist");
			// Rows are appended in reply order. orderlist is read without a null check, so it must
			// be present whenever message is 1.
			for (int i = 0; i < collectlistjson.length(); i++) {
				Info.OrderList collectlistbean = new Info.OrderList();
				JSONObject smalljson = collectlistjson.optJSONObject(i);
				collectlistbean.ordernumber = smalljson
						.optString("ordernumber");
				collectlistbean.checkinfo = smalljson.optString("checkinfo");
				collectlistbean.posttime = smalljson.optString("posttime");
				collectlistbean.profit = smalljson.optString("profit");
				collectlistbean.title = smalljson.optString("title");
				collectlistbean.number = smalljson.optString("number");
				collectlistbean.shoptitle = smalljson.optString("shoptitle");
				collectlistbean.salesprice = smalljson.optString("salesprice");
				collectlistbean.acount = smalljson.optString("acount");
				collectlistbean.check = smalljson.optString("check");
				collectlistbean.content = smalljson.optString("content");
				collectlistbean.picurl = smalljson.optString("picurl");
				collectlistbean.mobile = smalljson.optString("mobile");
				info.orderLists.add(collectlistbean);
			}

		} else if (message.equals("0")) {
			TOAST = "获取失败";
		}

		return info;
	}

	public static class Info {
		public String ispage;
		public String nextpage;
		public String isfirst;
		public String coin;
		/**
		 * Starts empty, so callers can iterate over it even when the reply has no rows.
		 */
		public List<OrderList> orderLists = new ArrayList<OrderList>();

		/**
		 * One order row; each field is copied from the key of the same name in an orderlist
		 * element.
		 */
		public static class OrderList {
			public String ordernumber;
			public String checkinfo;
			public String posttime;
			public String profit;
			public String title;
			public String number;
			public String shoptitle;
			public String salesprice;
			public String acount;
			public String check;
			public String content;
			public String picurl;
			public String mobile;

		}
	}

}
