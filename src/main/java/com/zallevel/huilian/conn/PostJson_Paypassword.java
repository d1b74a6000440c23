/*
 * Posts a new payment password for a user, together with its security value in info. parser maps
 * message "1" to an empty Info and a success toast, and "0" and "2" to failure and unknown-user
 * toasts with a null result. Other codes leave TOAST unchanged.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_paypassword.php")
public class PostJson_Paypassword extends MyAsyPost<PostJson_Paypassword.Info> {
	public String userid;// userid 用户id
	public String password;// password 支付密码
	public String info;// info 支付密保

	public PostJson_Paypassword(String userid, String password, String info,
			AsyCallBack<PostJson_Paypassword.Info> back) {
		super(back);
		this.userid = userid;
		this.password = password;
		this.info = info;
	}

	@Override
	protected Info parser(JSONObject jsonParent) {
		Info info = null;
		String message = jsonParent.optString("message");

		if (message.equals("1")) {
			TOAST = "设置支付密码成功";
			info = new Info();
		} else if (message.equals("0")) {
			TOAST = "设置失败";
		} else if (message.equals("2")) {
			TOAST = "用户不存在";
		}

		return info;
	}

	public static class Info {

	}

}
