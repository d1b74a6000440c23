/*
 * Fetches a user's fans by GET with a user id and action, using MAX_STALE caching. For code "1",
 * parser reads two top-level counts and a "list" of fans, each with a mobile, name and coin value.
 * Code "0" and unknown codes return null.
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

/**
 * 粉丝查询
 * 
 */
@HttpInlet("json_fans.php")
public class PostJson_Fans extends MyAsyGet<PostJson_Fans.Info> {

	public static class Info {
		public String usernumber;
		public String shopnumber;

		public List<Json> jsonList = new ArrayList<Json>();

		public static class Json {
			public String mobile;
			public String name;
			public String coin;
		}
	}

	public PostJson_Fans(String userid, String action,
			AsyCallBack<Info> asyCallBack) {
		super(asyCallBack);
		this.userid = userid;
		this.action = action;
		ASY_TYPE = AsyType.MAX_STALE;
		MAX_STALE = MyApplication.time;
	}

	public String userid;
	public String action;

	@Override
	protected Info parser(JSONObject jobject) {
		String message = jobject.optString("message");
		Info info = null;

		if (message.equals("1")) {
			TOAST = "获取成功";
			info = new Info();
			// usernumber and shopnumber come from the top level of the reply, not from the list
			// entries, and both stay strings.
			info.usernumber = jobject.optString("usernumber");
			info.shopnumber = jobject.optString("shopnumber");
			JSONArray jsonjson = jobject.optJSONArray("list");

			// One Info.Json is added for each array element, in order; an empty array leaves
			// jsonList empty but still returns info.
			for (int i = 0; i < jsonjson.length(); i++) {
				Info.Json jsonbean = new Info.Json();
				JSONObject json = jsonjson.optJSONObject(i);
				jsonbean.mobile = json.optString("mobile");
				jsonbean.name = json.optString("name");
				jsonbean.coin = json.optString("coin");
				info.jsonList.add(jsonbean);
			}
		} else if (message.equals("0")) {
			TOAST = "获取失败";
		}
		return info;
	}
}
