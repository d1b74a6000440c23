/*
 * Fetches a user's favourite goods by POST, with no caching options set. For code "1", parser
 * turns each "collectlist" element into a ShangPinBean with nine fields, including profit. Code
 * "0" and unknown codes return null.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.bean.ShangPinBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品收藏列表
 * 
 */
@HttpInlet("json_collectforgoods.php")
public class PostJson_Collectforgoods extends
		MyAsyPost<PostJson_Collectforgoods.Info> {

	public static class Info {
		/**
		 * The list holds ShangPinBean objects in response order; the nested CollectList type is
		 * not what parser creates.
		 */
		public List<ShangPinBean> collectLists = new ArrayList<ShangPinBean>();

		public static class CollectList {
			public String cid;
			public String id;
			public String picurl;
			public String title;
			public String service;
			public String markprice;
			public String saleprice;
			public String salenumber;
			public String profit;
		}
	}

	public PostJson_Collectforgoods(String userid,
			AsyCallBack<Info> asyCallBack) {
		super(asyCallBack);
		this.userid = userid;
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
				ShangPinBean collectlistbean = new ShangPinBean();
				JSONObject collectlist = collectlistjson.optJSONObject(i);
				collectlistbean.cid = collectlist.optString("cid");
				collectlistbean.id = collectlist.optString("id");
				collectlistbean.picurl = collectlist.optString("picurl");
				collectlistbean.title = collectlist.optString("title");
				collectlistbean.service = collectlist.optString("service");
				// The JSON keys differ from the bean field names: "marketprice" goes into
				// markprice and "salesprice" into saleprice. Renaming either side breaks that
				// pairing.
				collectlistbean.markprice = collectlist.optString("marketprice");
				collectlistbean.saleprice = collectlist.optString("salesprice");
				collectlistbean.salenumber = collectlist.optString("salenumber");
				collectlistbean.profit = collectlist.optString("profit");
				info.collectLists.add(collectlistbean);
			}
		} else if (message.equals("0")) {
			TOAST = "获取失败";
		}
		return info;
	}
}
