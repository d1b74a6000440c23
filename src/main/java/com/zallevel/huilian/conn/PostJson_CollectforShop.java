/*
 * Fetches a user's favourite shops by GET with MAX_STALE caching. For code "1", parser copies each
 * "collectlist" element into a ShangJiaBean. Code "0" and unknown codes return null.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.bean.ShangJiaBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商户的收藏列表
 * 
 */
@HttpInlet("json_collectforshop.php")
public class PostJson_CollectforShop extends
		MyAsyGet<PostJson_CollectforShop.Info> {

	public static class Info {
		/**
		 * The list holds ShangJiaBean objects, not the nested CollectList type; parser fills it in
		 * the same order as the response array.
		 */
		public List<ShangJiaBean> collectLists = new ArrayList<ShangJiaBean>();

		public static class CollectList {
			public String cid;
			public String shopid;
			public String shop_x;
			public String shop_y;
			public String picurl;
			public String shopname;
			public String salenumber;
			public String start;
			public String typeinfo;
			public String address;
			public String isappoint;
			public String zhekou;
			public String profit;

		}
	}

	public PostJson_CollectforShop(String userid,
			AsyCallBack<Info> asyCallBack) {
		super(asyCallBack);
		this.userid = userid;
		// Sets the caching type and limit the same way as the other cached GET requests, from
		// MyApplication.time.
		ASY_TYPE = AsyType.MAX_STALE;
		MAX_STALE = MyApplication.time;
	}

	public String userid;

	@Override
	protected Info parser(JSONObject jobject) {
		String message = jobject.optString("message");
		Info info = null;

		if (message.equals("1")) {
			TOAST = "获取成功";
			info = new Info();
			JSONArray collectlistjson = jobject.optJSONArray("collectlist");
			for (int i = 0; i < collectlistjson.length(); i++) {
				// Each element gets a fresh bean with twelve fields copied by key. profit is not
				// read, so it keeps whatever ShangJiaBean gives it by default.
				ShangJiaBean collectlistbean = new ShangJiaBean();
				JSONObject collectlist = collectlistjson.optJSONObject(i);
				collectlistbean.cid = collectlist.optString("cid");
				collectlistbean.shopid = collectlist.optString("shopid");
				collectlistbean.picurl = collectlist.optString("picurl");
				collectlistbean.shopname = collectlist.optString("shopname");
				collectlistbean.salenumber = collectlist.optString("salenumber");
				collectlistbean.start = collectlist.optString("start");
				collectlistbean.typeinfo = collectlist.optString("typeinfo");
				collectlistbean.address = collectlist.optString("address");
				collectlistbean.shop_x = collectlist.optString("shop_x");
				collectlistbean.shop_y = collectlist.optString("shop_y");
				collectlistbean.isappoint = collectlist.optString("isappoint");
				collectlistbean.zhekou = collectlist.optString("zhekou");

				// A key missing from an element is stored as an empty string, because optString
				// defaults to "".
				info.collectLists.add(collectlistbean);
			}
		} else if (message.equals("0")) {
			TOAST = "获取失败";
		}
		return info;
	}
}
