/*
 * Sends a return-order request carrying the user id, order id and a reason text, and parser maps
 * the reply code to a toast. "1" returns an empty Info, while "0" and "2" (wrong order state)
 * return null.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.bean.DiZhiListViewBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@HttpInlet("api/api_orderrefused.php")
public class PostJson_api_orderrefused extends WaiMaiMyAsyGet<PostJson_api_orderrefused.Info> {

	public static class Info {
		/**
		 * Parser never fills this list, so a successful result always holds it empty.
		 */
		public List<DiZhiListViewBean> bannerLists = new ArrayList<DiZhiListViewBean>();
	}
	
	public String userid;
	public String orderid;
	public String info;
	
	public PostJson_api_orderrefused(String userid, String orderid, String info, AsyCallBack<Info> back) {
		super(back);
		this.userid = userid;
		this.info = info;
		this.orderid = orderid;
		ASY_TYPE = AsyType.MAX_STALE;
		MAX_STALE = MyApplication.time;
	}
	
	@Override
	protected Info parser(JSONObject json) {
		String message = json.optString("message");
		// Info carries no data, so a non-null result is the only sign of success the callback
		// gets.
		if (message.equals("1")) {
			TOAST = "退单申请发送成功";
			Info info = new Info();
			return info;
		} else if (message.equals("0")) {
			TOAST = "退单失败";
		} else if (message.equals("2")) {
			TOAST = "订单状态错误";
		}
		return null;
	}

}
