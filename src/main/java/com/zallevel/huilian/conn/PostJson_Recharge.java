/*
 * Posts a top-up of money for a user and returns the order number the server creates, which is
 * read from the reply key ordernum into the field ordernumber. parser returns an Info only for
 * message "1". Codes 0 and 2 give failure and unknown-user toasts.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_recharge.php")
public class PostJson_Recharge extends MyAsyPost<PostJson_Recharge.Info> {
	public String userid;
	public String money;

	public PostJson_Recharge(String userid, String money,
			AsyCallBack<PostJson_Recharge.Info> back) {
		super(back);
		this.userid = userid;
		this.money = money;
	}

	@Override
	protected Info parser(JSONObject jsonParent) {
		Info info = null;
		String message = jsonParent.optString("message");

		if (message.equals("1")) {
			TOAST = "充值成功";
			info = new Info();
			info.ordernumber = jsonParent.optString("ordernum");

		} else if (message.equals("0")) {
			TOAST = "充值失败";
		} else if (message.equals("2")) {
			TOAST = "用户不存在";
		}

		return info;
	}

	public static class Info {
		public String ordernumber;
	}

}
