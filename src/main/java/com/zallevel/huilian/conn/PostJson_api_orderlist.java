/*
 * Fetches one page of a user's orders. The constructor keeps the user id, page and callback. On
 * message "1", parser copies the paging flags and turns each element of the list array into a
 * WaiMaiDingDanListViewBean, in server order. Other messages return null.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.bean.WaiMaiDingDanListViewBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("api/api_orderlist.php")
public class PostJson_api_orderlist extends WaiMaiMyAsyGet<PostJson_api_orderlist.Info> {

	public static class Info {
		/**
		 * Copied from the reply as raw strings; no paging decision is made in this class.
		 */
		public String ispage;
		public String nextpage;
		public List<WaiMaiDingDanListViewBean> orderLists = new ArrayList<WaiMaiDingDanListViewBean>();
	}
	
	public String userid;
	public String page;
	
	public PostJson_api_orderlist(String userid,String page,AsyCallBack<Info> back) {
		super(back);
		this.userid = userid;
		ASY_TYPE = AsyType.MAX_STALE;
		MAX_STALE = MyApplication.time;
		this.page = page;
	}
	
	@Override
	protected Info parser(JSONObject json) {
		String message = json.optString("message");
		if (message.equals("1")) {
			TOAST = "获取成功";
			Info info = new Info();
			info.ispage = json.optString("ispage");
			info.nextpage = json.optString("nextpage");
			JSONArray bannerlistjson = json.optJSONArray("list");
			for (int i = 0; i < bannerlistjson.length(); i++) {
				WaiMaiDingDanListViewBean bean = new WaiMaiDingDanListViewBean();
				JSONObject o = bannerlistjson.optJSONObject(i);
				// Two keys are renamed: ordernumber fills idordernumber and posttime fills
				// ordertime. The other keys match their fields.
				bean.orderid = o.optString("orderid");
				bean.idordernumber = o.optString("ordernumber");
				bean.ordertime = o.optString("posttime");
				bean.checkinfo = o.optString("checkinfo");
				bean.avatar = o.optString("avatar");
				bean.title = o.optString("title");
				bean.keywords = o.optString("keywords");
				bean.number = o.optString("number");
				bean.account = o.optString("account");
				bean.fenrun = o.optString("fenrun");
				info.orderLists.add(bean);
			}
			return info;
		} else if (message.equals("0")) {
			TOAST = "获取失败";
		}
		return null;
	}

}
