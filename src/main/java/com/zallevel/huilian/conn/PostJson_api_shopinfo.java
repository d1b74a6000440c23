/*
 * Fetches a shop's profile for a user id and shop id. On message "1", parser copies each scalar
 * key of the reply into Info and returns it; otherwise it returns null. No arrays are read, so the
 * whole result is flat strings.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("api/api_shopinfo.php")
public class PostJson_api_shopinfo extends WaiMaiMyAsyGet<PostJson_api_shopinfo.Info> {

	/**
	 * Numeric-looking values such as star, startprice, disprice, jingdu and weidu stay as the
	 * server's raw strings; nothing here converts them.
	 */
	public static class Info {
		public String title;
		public String avatar;
		public String address;
		public String star;
		public String salenumber;
		public String iscollect;
		public String startprice;
		public String disprice;
		public String deliverytimes;
		public String content2;
		public String picurl;
		public String isopen;
		public String starttime;
		public String endtime;
		public String keywords;
		public String jingdu;
		public String weidu;
	}
	
	public String userid;
	public String shopid;
	
	public PostJson_api_shopinfo(String userid, String shopid, AsyCallBack<Info> back) {
		super(back);
		this.userid = userid;
		this.shopid = shopid;
		ASY_TYPE = AsyType.MAX_STALE;
		MAX_STALE = MyApplication.time;
	}
	
	@Override
	protected Info parser(JSONObject json) {
		String message = json.optString("message");
		if (message.equals("1")) {
			TOAST = "获取成功";
			Info info = new Info();
			// Each key maps to the field with the same name, so an absent key leaves its field as
			// "".
			info.title = json.optString("title");
			info.avatar = json.optString("avatar");
			info.star = json.optString("star");
			info.salenumber = json.optString("salenumber");
			info.iscollect = json.optString("iscollect");
			info.startprice = json.optString("startprice");
			info.disprice = json.optString("disprice");
			info.deliverytimes = json.optString("deliverytimes");
			info.address = json.optString("address");
			info.picurl = json.optString("picurl");
			info.isopen = json.optString("isopen");
			info.starttime = json.optString("starttime");
			info.endtime = json.optString("endtime");
			info.keywords = json.optString("keywords");
			info.content2 = json.optString("content2");
			info.jingdu = json.optString("jingdu");
			info.weidu = json.optString("weidu");
			return info;
		} else if (message.equals("0")) {
			// Only "0" sets this toast; an unknown or missing message returns null and leaves
			// TOAST unchanged.
			TOAST = "获取失败";
		}
		return null;
	}

}
