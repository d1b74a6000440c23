/*
 * Submits a mobile top-up payment, including the pay password, through the POST-style base class.
 * Status "1" yields an empty Info that serves only as a success marker. Codes "0", "3", "4", "5"
 * and "6" map to distinct failure toasts, and anything else returns null with TOAST unchanged.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(value = "json_mobilepay.php")
public class PostJson_Mobilepay extends MyAsyPost<PostJson_Mobilepay.Info>{

	/**
	 * All five values are stored exactly as the caller passes them.
	 */
	public String userid;
	public String mobile;
	public String acount;
	public String profit;
	public String password;
	public PostJson_Mobilepay(String userid, String mobile, String acount,
			String profit, String password, AsyCallBack<Info> back) {
		super(back);
		this.userid = userid;
		this.mobile = mobile;
		this.acount = acount;
		this.profit = profit;
		this.password = password;
	}

	@Override
	protected Info parser(JSONObject jsonObject) {
		String str = jsonObject.optString("message");
		Info info = null;
		// Info has no fields, so callers can tell success only from the result being non-null.
		if(str.equals("1")) {
			info = new Info();
			TOAST = "充值成功";
		} else if(str.equals("0")){
			TOAST = "充值失败";
		} else if(str.equals("3")) {
			TOAST = "暂不支持充值";
		} else if(str.equals("4")) {
			TOAST = "查询失败，可能维护、不支持面额等情况";
		} else if(str.equals("5")) {
			TOAST = "未设置支付密码";
		} else if(str.equals("6")) {
			TOAST = "支付密码不正确";
		}
		return info;
	}

	public static class Info{

	}
}
