/*
 * Fetches a user's level data through the GET-style base class. On status "1", parser copies nine
 * top-level strings and turns each "levellist" element into a LeveL holding "level" and "number",
 * in array order. On "0" it sets a failure toast; other statuses return null with TOAST unchanged.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(value = "json_levelvalue.php")
public class PostJson_Levelvalue extends MyAsyGet<PostJson_Levelvalue.Info>{

	/**
	 * userid is stored as given and not read again by this class.
	 */
	public String userid;
	public PostJson_Levelvalue(String userid, AsyCallBack<Info> back) {
		super(back);
		this.userid = userid;
	}

	@Override
	protected Info parser(JSONObject jsonObject) {
		String str = jsonObject.optString("message");
		Info info = null;
		if(str.equals("1")) {
			TOAST = "获取成功";
			info = new Info();
			// Every value, including counts such as mynumber and totalnumber, stays a string, so
			// any numeric use needs conversion by the caller. A missing key yields "".
			info.mynumber = jsonObject.optString("mynumber");
			info.passwordtype = jsonObject.optString("passwordtype");
			info.paytype = jsonObject.optString("paytype");
			info.avatartype = jsonObject.optString("avatartype");
			info.usernametype = jsonObject.optString("usernametype");
			info.answertype = jsonObject.optString("answertype");
			info.username = jsonObject.optString("username");
			info.range = jsonObject.optString("range");
			info.totalnumber = jsonObject.optString("totalnumber");
			JSONArray jsonArray = jsonObject.optJSONArray("levellist");
			// A levellist of four entries produces a leveLs of size four, each entry keeping its
			// strings exactly as sent.
			for(int i=0; i < jsonArray.length(); i++) {
				Info.LeveL leveL = new Info.LeveL();
				JSONObject obj = jsonArray.optJSONObject(i);
				leveL.level = obj.optString("level");
				leveL.number = obj.optString("number");
				info.leveLs.add(leveL);
			}
		} else if(str.equals("0")){
			TOAST = "获取失败";
		}
		return info;
	}
	
	public static class Info{
		public String mynumber;
		public String passwordtype;
		public String paytype;
		public String avatartype;
		public String usernametype;
		public String answertype;
		public String username;
		public String range;
		public String totalnumber;
		public List<LeveL> leveLs = new ArrayList<Info.LeveL>();
		public static class LeveL{
			public String level;
			public String number;
		}
	}
}
