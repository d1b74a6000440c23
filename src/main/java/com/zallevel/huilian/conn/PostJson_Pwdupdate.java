/*
 * Posts a password change carrying the old and new passwords plus action and type values. parser
 * returns an empty Info only on message "1". Codes 0, 2 and 3 produce toasts for failure, a wrong
 * old password and an unknown user, each with a null result.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_pwdupdate.php")
public class PostJson_Pwdupdate extends MyAsyPost<PostJson_Pwdupdate.Info> {
	public String userid;
	public String oldpwd;
	public String newpwd;
	public String action;
	public String type;

	public PostJson_Pwdupdate(String userid, String oldpwd, String newpwd,
			String action, String type, AsyCallBack<PostJson_Pwdupdate.Info> back) {
		super(back);
		this.userid = userid;
		this.oldpwd = oldpwd;
		this.newpwd = newpwd;
		this.action = action;
		this.type = type;
	}

	@Override
	protected Info parser(JSONObject jsonParent) {
		Info info = null;
		String message = jsonParent.optString("message");

		if (message.equals("1")) {
			TOAST = "修改密码成功";
			info = new Info();

		} else if (message.equals("0")) {
			TOAST = "修改密码失败";
		} else if (message.equals("2")) {
			TOAST = "原密码错误";
		} else if (message.equals("3")) {
			TOAST = "用户不存在";
		}

		return info;
	}

	public static class Info {

	}

}
