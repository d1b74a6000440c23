/*
 * Posts a security answer, held in info, for a user so it can be checked. parser returns an empty
 * Info only when message is "1", meaning the answer matched. Codes 0, 2, 3 and 4 set toasts for
 * failure, a wrong answer, an unknown user and no security answer set, each with a null result.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_secrecyback.php")
public class PostJson_Secrecyback extends
		MyAsyPost<PostJson_Secrecyback.Info> {
	public String info;// info 密保
	public String userid;// userid 用户id

	public PostJson_Secrecyback(String info, String userid,
			AsyCallBack<PostJson_Secrecyback.Info> back) {
		super(back);
		this.info = info;
		this.userid = userid;
	}

	@Override
	protected Info parser(JSONObject jsonParent) {
		Info info = null;
		String message = jsonParent.optString("message");

		if (message.equals("1")) {
			info = new Info();
			TOAST = "密保正确";
		} else if (message.equals("0")) {
			TOAST = "密保找回失败";
		} else if (message.equals("2")) {
			TOAST = "密保错误";
		} else if (message.equals("3")) {
			TOAST = "用户不存在";
		} else if (message.equals("4")) {
			TOAST = "请先设置支付密保";
		}

		return info;
	}

	public static class Info {

	}

}
