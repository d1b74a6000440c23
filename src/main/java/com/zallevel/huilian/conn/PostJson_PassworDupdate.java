/*
 * Posts a password change for a user, with action selecting the kind of change, and reports the
 * result through TOAST. parser returns an empty Info only for message "1", and it leaves the code
 * field of Info null.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_passwordupdate.php")
public class PostJson_PassworDupdate extends
		MyAsyPost<PostJson_PassworDupdate.Info> {
	public String userid;// userid 用户id
	public String password;// password 密码
	public String action;// action 修改类型

	public PostJson_PassworDupdate(String userid, String password,
			String action, AsyCallBack<PostJson_PassworDupdate.Info> back) {
		super(back);
		this.userid = userid;
		this.password = password;
		this.action = action;
	}

	@Override
	protected Info parser(JSONObject jsonParent) {
		Info info = null;
		String message = jsonParent.optString("message");

		if (message.equals("1")) {
			info = new Info();
			TOAST = "修改成功";
		} else if (message.equals("0")) {
			TOAST = "修改失败";
		}

		return info;
	}

	public static class Info {
		public String code;
	}

}
