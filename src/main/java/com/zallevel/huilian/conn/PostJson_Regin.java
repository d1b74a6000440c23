/*
 * Posts a registration with mobile, name, sex, password, type and an inviting mobile number. On
 * message "1", parser returns the new userid and also stores it in MyApplication as an int, so
 * parsing has an effect beyond building Info. Codes 0, 2 and 3 set toasts for failure, an existing
 * mobile and an unknown inviter.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_regin.php")
public class PostJson_Regin extends MyAsyPost<PostJson_Regin.Info> {

	public String mobile;
	public String password;
	public String type;
	public String invitemobile;
	public String name;
	public String sex;

	/**
	 * Parameter order differs from field order: invitemobile comes first and password comes after
	 * sex, so callers must pass arguments in this order.
	 */
	public PostJson_Regin(String invitemobile, String mobile, String name,
			String sex, String password, String type,
			AsyCallBack<PostJson_Regin.Info> back) {
		super(back);
		this.invitemobile = invitemobile;
		this.mobile = mobile;
		this.name = name;
		this.sex = sex;
		this.password = password;
		this.type = type;

	}

	@Override
	protected Info parser(JSONObject jsonParent) {
		Info info = null;
		String message = jsonParent.optString("message");

		if (message.equals("1")) {
			TOAST = "注册成功";
			info = new Info();
			info.userid = jsonParent.optString("userid");
			// Integer.parseInt throws NumberFormatException when userid is not a decimal integer,
			// for example when the key is missing and optString yields an empty string.
			MyApplication.getInstance().setUserID(
					Integer.parseInt(jsonParent.optString("userid")));

		} else if (message.equals("0")) {
			TOAST = "注册失败";
		} else if (message.equals("2")) {
			TOAST = "手机号码已存在";
		} else if (message.equals("3")) {
			TOAST = "邀请人手机号码不存在";
		}

		return info;
	}

	public static class Info {

		public String userid;
	}

}
