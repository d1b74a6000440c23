/*
 * Posts a payment of an order from the account, sending userid, ordernumber and the payment
 * password. parser returns an empty Info only for message "1". Codes 0, 2 and 3 set distinct
 * toasts for failure, wrong password and insufficient balance, and any other code returns null
 * without touching TOAST.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_orderpayacount.php")
public class PostJson_Orderpayacount extends
		MyAsyPost<PostJson_Orderpayacount.Info> {
	public String userid;// userid 用户id
	public String ordernumber;// ordernumber 订单号
	public String password;// password 支付密码

	public PostJson_Orderpayacount(String userid, String ordernumber,
			String password, AsyCallBack<PostJson_Orderpayacount.Info> back) {
		super(back);
		this.userid = userid;
		this.ordernumber = ordernumber;
		this.password = password;
	}

	@Override
	protected Info parser(JSONObject jsonParent) {
		Info info = null;
		String message = jsonParent.optString("message");

		if (message.equals("1")) {
			info = new Info();
			TOAST = "支付成功";
		} else if (message.equals("0")) {
			TOAST = "支付失败";
		} else if (message.equals("2")) {
			TOAST = "支付密码错误";
		} else if (message.equals("3")) {
			TOAST = "余额不足";
		}

		return info;
	}

	public static class Info {

	}

}
