/*
 * Fetches one order's details. The constructor stores the user id, order id and callback. When
 * message is "1", parser copies each scalar key of the JSON object into Info and turns each
 * orderlist entry into a goodlist bean taken from PostJson_api_confirm_order. Any other message
 * returns null, and only "0" sets a failure toast.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("api/api_orderinfo.php")
public class PostJson_api_orderinfo extends WaiMaiMyAsyGet<PostJson_api_orderinfo.Info> {

	/**
	 * Every field is a raw string copied by optString, so a missing key arrives as an empty string
	 * rather than null.
	 */
	public static class Info {
		public String ordernumber;		//订单号
		public String shopid;		//商家id
		public String title;
		public String telephone;		//商家电话
		public String account;
		public String name;
		public String mobile;
		public String address;
		public String paytype;
		public String posttime;
		public String shoprefused;
		public String checkinfo;
		public String fenrun;
		public String disprice;
		public String info;
		public String ordertime;
		/**
		 * Starts empty, so a successful reply with no order lines still hands back a usable list.
		 */
		public List<PostJson_api_confirm_order.goodlist> orderlist = new ArrayList<PostJson_api_confirm_order.goodlist>();
		}
	
	public String userid;
	public String orderid;
	
	public PostJson_api_orderinfo(String userid, String orderid, AsyCallBack<Info> back) {
		super(back);
		this.userid = userid;
		this.orderid = orderid;
		// Selects the MAX_STALE request type, with its limit read from MyApplication.time; every
		// request in this package except the version check does the same.
		ASY_TYPE = AsyType.MAX_STALE;
		MAX_STALE = MyApplication.time;
	}
	
	@Override
	protected Info parser(JSONObject json) {
		// optString gives "" when message is absent. That matches no branch, so the method returns
		// null and TOAST keeps its previous value.
		String message = json.optString("message");
		if (message.equals("1")) {
			TOAST = "获取成功";
			Info info = new Info();
			info.shopid = json.optString("shopid");
			info.title = json.optString("title");
			info.telephone = json.optString("telephone");
			info.account = json.optString("account");
			info.ordernumber = json.optString("ordernumber");
			info.name = json.optString("name");
			info.mobile = json.optString("mobile");
			info.address = json.optString("address");
			info.paytype = json.optString("paytype");
			info.posttime = json.optString("posttime");
			info.shoprefused = json.optString("shoprefused");
			info.checkinfo = json.optString("checkinfo");
			info.fenrun = json.optString("fenrun");
			info.disprice = json.optString("disprice");
			info.ordertime = json.optString("ordertime");
			info.info = json.optString("info");
			JSONArray list = json.optJSONArray("orderlist");
			for (int i = 0; i < list.length(); i++) {
				// Server keys differ from bean names here: name fills title and price fills
				// salesprice, while number and goodid keep their names.
				PostJson_api_confirm_order.goodlist bean = new PostJson_api_confirm_order.goodlist();
				JSONObject j = list.optJSONObject(i);
				bean.number = j.optString("number");
				bean.title = j.optString("name");
				bean.salesprice = j.optString("price");
				bean.goodid = j.optString("goodid");

				info.orderlist.add(bean);
			}
			return info;
		} else if (message.equals("0")) {
			TOAST = "获取失败";
		}
		return null;
	}

}
