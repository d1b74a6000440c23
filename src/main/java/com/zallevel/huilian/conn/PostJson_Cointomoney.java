/*
 * Carries a coin-to-bank-card request, with a bank id, bound through HttpInlet to
 * json_cointomoney.php. The parser maps the reply's message code to TOAST text and returns an
 * empty Info only for "1", which the text reports as submitted and awaiting review.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 币转银行卡
 * 
 */
@HttpInlet("json_cointomoney.php")
public class PostJson_Cointomoney extends
		MyAsyPost<PostJson_Cointomoney.Info> {

	public static class Info {
	}

	public PostJson_Cointomoney(String userid, String coin, String password,
			String bankid, AsyCallBack<Info> asyCallBack) {
		super(asyCallBack);
		this.userid = userid;
		this.coin = coin;
		this.password = password;
		this.bankid = bankid;

	}

	public String userid;
	public String coin;
	public String password;
	public String bankid;

	@Override
	protected Info parser(JSONObject jobject) {

		String message = jobject.optString("message");
		Info info = null;

		if (message.equals("1")) {
			TOAST = "提交成功,等待审核";
			info = new Info();
		} else if (message.equals("0")) {
			TOAST = "提交失败";
		} else if (message.equals("2")) {
			TOAST = "支付密码错误";
		} else if (message.equals("3")) {
			TOAST = "用户不存在";
		} else if (message.equals("4")) {
			TOAST = "金币不足";
		} else if (message.equals("5")) {
			TOAST = "提现金额不得小于100";
		}
		return info;
	}
}
