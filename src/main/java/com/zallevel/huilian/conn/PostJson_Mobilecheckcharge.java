/*
 * Sends a mobile top-up check through the GET-style base class and returns the order number on
 * status "1". Codes "0", "3" and "4" each set their own failure toast; any other code returns null
 * with TOAST unchanged.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(value = "json_mobilecheckcharge.php")
public class PostJson_Mobilecheckcharge extends MyAsyGet<PostJson_Mobilecheckcharge.Info>{

	/**
	 * The four inputs are stored as strings; acount and profit get no numeric validation here.
	 */
	public String userid;
	public String mobile;
	public String acount;
	public String profit;
	public PostJson_Mobilecheckcharge(String userid, String mobile,
			String acount, String profit,
			AsyCallBack<Info> back) {
		super(back);
		this.userid = userid;
		this.mobile = mobile;
		this.acount = acount;
		this.profit = profit;
	}

	@Override
	protected Info parser(JSONObject jsonObject) {
		String str = jsonObject.optString("message");
		Info info = null;
		// An Info exists only for "1", so a non-null result means ordernumber was read, though it
		// is "" when the key is absent.
		if(str.equals("1")) {
			info = new Info();
			info.ordernumber = jsonObject.optString("ordernumber");
			TOAST = "成功";
		} else if(str.equals("0")){
			TOAST = "提交充值失败";
		} else if(str.equals("3")) {
			TOAST = "暂不支持充值";
		} else if(str.equals("4")) {
			TOAST = "查询失败，可能维护、不支持面额等情况";
		}
		return info;
	}

	public static class Info{
		public String ordernumber;
	}
}
