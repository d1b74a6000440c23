/*
 * Carries a coin-to-balance request bound through HttpInlet to json_cointoacount.php. Its parser
 * turns the reply's message code into TOAST text and yields an empty Info only when the code is
 * "1".
 */
package com.zallevel.huilian.conn;

import android.util.Log;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 币转余额
 * 
 */
@HttpInlet("json_cointoacount.php")
public class PostJson_Cointoacount extends
		MyAsyPost<PostJson_Cointoacount.Info> {

	public static class Info {
	}

	public PostJson_Cointoacount(String userid, String coin, String password,
			AsyCallBack<Info> asyCallBack) {
		super(asyCallBack);
		this.userid = userid;
		this.coin = coin;
		this.password = password;

	}

	public String userid;
	public String coin;
	public String password;

	@Override
	protected Info parser(JSONObject jobject) {

		String message = jobject.optString("message");
		Info info = null;

		// Codes 0, 2, 3 and 4 set TOAST but leave info null. An absent code, which optString
		// returns as "", or any unlisted code leaves TOAST unassigned here and returns null.
		if (message.equals("1")) {
			TOAST = "成功";
			info = new Info();
			Log.e("金币转余额", message);
		} else if (message.equals("0")) {
			TOAST = "交易失败";
		} else if (message.equals("2")) {
			TOAST = "支付密码错误";
		} else if (message.equals("3")) {
			TOAST = "用户不存在";
		} else if (message.equals("4")) {
			TOAST = "金币不足";
		}
		return info;
	}
}
