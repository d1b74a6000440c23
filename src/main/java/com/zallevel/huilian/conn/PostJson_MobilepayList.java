/*
 * Fetches one page of records for a user by GET, using the userid and page fields, and turns the
 * JSON reply into an Info holding paging strings and a list of ChongZhiJiLuBean items. The
 * constructor switches the request to the MAX_STALE type. parser returns a filled Info only when
 * message is "1" and returns null otherwise, setting TOAST for codes 1 and 0.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.bean.ChongZhiJiLuBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("json_mobilepaylist.php")
public class PostJson_MobilepayList extends MyAsyGet<PostJson_MobilepayList.Info> {
	public String userid;
	public String page;

	public PostJson_MobilepayList(String userid, String page,
			AsyCallBack<PostJson_MobilepayList.Info> back) {
		super(back);
		this.userid = userid;
		this.page = page;
		// Selects the MAX_STALE request type, with its limit read from MyApplication.time when the
		// request is built.
		ASY_TYPE = AsyType.MAX_STALE;
		MAX_STALE = MyApplication.time;
	}

	@Override
	protected Info parser(JSONObject jsonParent) {
		Info info = null;
		String message = jsonParent.optString("message");

		// The comparison is made on the string form, so a numeric 1 in the JSON still matches,
		// because optString converts it to "1".
		if (message.equals("1")) {
			TOAST = "获取成功";
			info = new Info();
			info.ispage = jsonParent.optString("ispage");
			info.nextpage = jsonParent.optString("nextpage");

			// 获取转账记录
			JSONArray subjsonArray = jsonParent.optJSONArray("list");

			// Each element of list becomes one bean, in reply order. list is read without a null
			// check, so a message of 1 has to come with a list array.
			for (int i = 0; i < subjsonArray.length(); i++) {
				ChongZhiJiLuBean subBean = new ChongZhiJiLuBean();

				JSONObject subJson = subjsonArray.optJSONObject(i);

				subBean.mobile = subJson.optString("mobile");
				subBean.acount = subJson.optString("acount");
				subBean.checkinfo = subJson.optString("checkinfo");
				subBean.profit = subJson.optString("profit");
				subBean.posttime = subJson.optString("posttime");
				info.jsonList.add(subBean);
			}
		} else if (message.equals("0")) {
			TOAST = "获取失败";
		}

		return info;
	}

	public static class Info {

		public String ispage;
		public String nextpage;

		/**
		 * Starts empty, so a reply with an empty list gives an Info whose jsonList has size zero
		 * rather than null.
		 */
		public List<ChongZhiJiLuBean> jsonList = new ArrayList<ChongZhiJiLuBean>();
	}

}
