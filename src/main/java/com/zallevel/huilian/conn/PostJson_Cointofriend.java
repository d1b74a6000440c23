/*
 * Posts a coin transfer to a friend: sender id, amount, payment password, the recipient's mobile
 * and name, and a message. parser maps the reply code to TOAST text. Only "1" returns an empty
 * Info. Codes "0" to "4" cover failure, wrong password, unknown user and insufficient coins, and
 * all return null.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 币转到朋友
 * 
 */
@HttpInlet("json_cointofriend.php")
public class PostJson_Cointofriend extends
		MyAsyPost<PostJson_Cointofriend.Info> {

	public static class Info {
	}

	public PostJson_Cointofriend(String userid, String coin, String password,
			String mobile, String name, String content,
			AsyCallBack<Info> asyCallBack) {
		super(asyCallBack);
		this.userid = userid;
		this.coin = coin;
		this.password = password;
		this.mobile = mobile;
		this.name = name;
		this.content = content;

	}

	public String userid;
	public String coin;
	public String password;
	public String mobile;
	public String name;
	public String content;

	@Override
	protected Info parser(JSONObject jobject) {

		String message = jobject.optString("message");
		Info info = null;

		// Any code outside 0 to 4 leaves TOAST as it was and still returns null.
		if (message.equals("1")) {
			TOAST = "交易成功";
			info = new Info();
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
