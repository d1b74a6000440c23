/*
 * Fetches one page of a user's messages through the POST-style base class. On status "1", parser
 * keeps the "ispage" and "nextpage" strings and turns each "list" element into a Bean with an id
 * and a title. Status "0" sets a failure toast, and other statuses return null.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(value = "json_message.php")
public class PostJson_Message extends MyAsyPost<PostJson_Message.Info>{

	public String userid;
	public String page;
	public PostJson_Message(String userid, String page,
			AsyCallBack<Info> back) {
		super(back);
		this.userid = userid;
		this.page = page;
	}

	@Override
	protected Info parser(JSONObject jsonObject) {
		String str = jsonObject.optString("message");
		Info info = null;
		if(str.equals("1")) {
			TOAST = "获取成功";
			info = new Info();
			// ispage and nextpage are stored unparsed, and this class never compares them with the
			// page value it was given.
			info.ispage = jsonObject.optString("ispage");
			info.nextpage = jsonObject.optString("nextpage");
			JSONArray array = jsonObject.optJSONArray("list");
			// Beans keep reply order, so a "list" of ten elements gives beans at indexes 0 to 9.
			for(int i =0 ; i < array.length(); i++) {
				Info.Bean bean = new Info.Bean();
				JSONObject obj = array.optJSONObject(i);
				bean.id = obj.optString("id");
				bean.title = obj.optString("title");
				info.beans.add(bean);
			}
		} else if(str.equals("0")){
			TOAST = "获取失败";
		} 
		return info;
	}

	public static class Info{
		public String ispage;
		public String nextpage;
		public List<Bean> beans = new ArrayList<Info.Bean>();
		public static class Bean{
			public String id;
			public String title;
		}
	}
}
