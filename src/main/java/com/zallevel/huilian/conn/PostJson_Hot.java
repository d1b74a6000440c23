/*
 * Fetches a hot list through the GET-style base class and takes no input besides the callback. On
 * status "1" parser collects each "hotlist" element's "title" into hotLists in order. On "0" it
 * sets a failure toast, and all other statuses return null.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(value = "json_hot.php")
public class PostJson_Hot extends MyAsyGet<PostJson_Hot.Info>{

	public PostJson_Hot(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject jsonObject) {
		String str = jsonObject.optString("message");
		Info info = null;
		if(str.equals("1")) {
			TOAST = "获取成功";
			info = new Info();
			JSONArray jsonArray = jsonObject.optJSONArray("hotlist");
			// Only "title" is read from each element; any other keys are ignored.
			for(int i =0; i < jsonArray.length(); i++) {
				Info.HotList bean = new Info.HotList();
				JSONObject obj = jsonArray.optJSONObject(i);
				bean.title = obj.optString("title");
				info.hotLists.add(bean);
			}
		} else if(str.equals("0")){
			TOAST = "获取失败";
		} 
		return info;
	}
	
	public static class Info{
		public List<HotList> hotLists = new ArrayList<Info.HotList>();
		public static class HotList{
			public String title;
		}
	}

}
