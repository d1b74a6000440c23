/*
 * Fetches the payment details of one order by GET and copies ordernumber, posttime, shoptitle,
 * acount and profit from the top level of the reply into Info. Only message "1" yields an Info.
 * Codes "0" and "2" set failure toasts, the latter for an invalid QR code, and other codes return
 * null with TOAST unchanged.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_orderpayinfo.php")
public class PostJson_Orderpayinfo extends
		MyAsyGet<PostJson_Orderpayinfo.Info> {
	public String userid;
	public String ordernumber;

	public PostJson_Orderpayinfo(String userid, String ordernumber,
			AsyCallBack<PostJson_Orderpayinfo.Info> back) {
		super(back);
		this.userid = userid;
		this.ordernumber = ordernumber;
	}

	@Override
	protected Info parser(JSONObject jsonParent) {
		Info info = null;
		String message = jsonParent.optString("message");

		if (message.equals("1")) {
			TOAST = "获取成功";
			info = new Info();
			info.ordernumber = jsonParent.optString("ordernumber");
			info.posttime = jsonParent.optString("posttime");
			info.shoptitle = jsonParent.optString("shoptitle");

			info.acount = jsonParent.optString("acount");
			info.profit = jsonParent.optString("profit");

		} else if (message.equals("0")) {
			TOAST = "获取数据失败";
		} else if (message.equals("2")) {
			TOAST = "无效的二维码信息";
		}

		return info;
	}

	/**
	 * Fields mirror top-level reply keys of the same names; missing keys become empty strings
	 * through optString.
	 */
	public static class Info {
		public String ordernumber;
		public String posttime;
		public String shoptitle;

		public String acount;
		public String profit;

	}

}
