/*
 * Fetches a page of a shop's reviews, filtered by type. On message "1", parser copies the rating
 * summary and paging flags, then builds one list entry per review and, inside it, one evlist per
 * element of that review's evlist array. Other messages return null, with a failure toast only for
 * "0".
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("api/api_suggestlist.php")
public class PostJson_api_suggestlist extends WaiMaiMyAsyGet<PostJson_api_suggestlist.Info> {

	public static class Info {
		/**
		 * Star ratings and counts stay as raw strings; nothing here parses or totals them.
		 */
		public String togetherstar;
		public String servicestar;
		public String goodstar;
		public String totlenumber;
		public String goodnumber;
		public String badnumber;
		public String ispage;
		public String nextpage;
		public List<list> bannerLists = new ArrayList<list>();
	}
	
	public String type;
	public String shopid;
	public String page;
	
	public PostJson_api_suggestlist(String type, String shopid, String page, AsyCallBack<Info> back) {
		super(back);
		this.type = type;
		this.shopid = shopid;
		this.page = page;
		ASY_TYPE = AsyType.MAX_STALE;
		MAX_STALE = MyApplication.time;
	}
	
	@Override
	protected Info parser(JSONObject json) {
		String message = json.optString("message");
		if (message.equals("1")) {
			TOAST = "获取成功";
			Info info = new Info();
			info.togetherstar = json.optString("togetherstar");
			info.servicestar = json.optString("servicestar");
			info.goodstar = json.optString("goodstar");
			info.totlenumber = json.optString("totlenumber");
			info.goodnumber = json.optString("goodnumber");
			info.badnumber = json.optString("badnumber");
			info.ispage = json.optString("ispage");
			info.nextpage = json.optString("nextpage");
			JSONArray bannerlistjson = json.optJSONArray("list");
			// Two-level walk: the outer loop covers reviews and the inner loop covers each
			// review's rated categories. For example, 3 reviews with 2 categories each add 3
			// beans, each holding 2 evlists.
			for (int i = 0; i < bannerlistjson.length(); i++) {
				list bean = new list();
				JSONObject o = bannerlistjson.optJSONObject(i);
				bean.avatar = o.optString("avatar");
				bean.username = o.optString("username");
				bean.posttime = o.optString("posttime");
				bean.star = o.optString("star");
				bean.userlevel = o.optString("userlevel");
				bean.content = o.optString("content");
				bean.recontent = o.optString("recontent");
				bean.deliverytimes = o.optString("deliverytimes");
				
				JSONArray jsonArray = o.optJSONArray("evlist");
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject joo = jsonArray.optJSONObject(j);
					evlist e = new evlist();
					e.iswell = joo.optString("iswell");
					e.title = joo.optString("title");
					// The category's content key goes into recontent, the same field name the
					// review uses for its own recontent key.
					e.recontent = joo.optString("content");
					bean.evlists.add(e);
				}
				
				info.bannerLists.add(bean);
			}
			return info;
		} else if (message.equals("0")) {
			TOAST = "获取失败";
		}
		return null;
	}

	/**
	 * One review entry. evlists is created per instance, so each bean collects only its own
	 * categories.
	 */
	public static class list {
		public String avatar;
		public String username;
		public String posttime;
		public String star;
		public String userlevel;
		public String content;
		public String recontent;
		public String deliverytimes;
		public List<evlist> evlists = new ArrayList<PostJson_api_suggestlist.evlist>();
	}
	
	/**
	 * One rated category within a review.
	 */
	public static class evlist {
		public String iswell;
		public String title;
		public String recontent;
	}
}
