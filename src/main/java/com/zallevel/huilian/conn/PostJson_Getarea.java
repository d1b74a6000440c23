/*
 * Fetches the areas of a city by GET, sending an id and a city name, with MAX_STALE caching. For
 * code "1", parser turns each "arealist" element into an AreaList holding an id and a title.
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
 * 获取区域
 * 
 */
@HttpInlet("json_getarea.php")
public class PostJson_Getarea extends MyAsyGet<PostJson_Getarea.Info> {

	public static class Info {
		public List<AreaList> areaLists = new ArrayList<AreaList>();

		public static class AreaList {
			public String id;
			public String title;

		}

	}

	public PostJson_Getarea(String id, String cityname,
			AsyCallBack<Info> asyCallBack) {
		super(asyCallBack);
		this.id = id;
		this.cityname = cityname;
		// Cached with the same MAX_STALE type and MyApplication.time limit as the city list.
		ASY_TYPE = AsyType.MAX_STALE;
		MAX_STALE = MyApplication.time;
	}

	public String id;
	public String cityname;

	@Override
	protected Info parser(JSONObject jobject) {
		String message = jobject.optString("message");
		Info info = null;

		if (message.equals("1")) {
			TOAST = "获取成功";
			info = new Info();
			// The array is read only on success; codes "0" and unknown codes skip it and return
			// null.
			JSONArray arealistjsonkArray = jobject.optJSONArray("arealist");
			for (int i = 0; i < arealistjsonkArray.length(); i++) {
				Info.AreaList arealistbean = new Info.AreaList();
				JSONObject arealistjson = arealistjsonkArray.optJSONObject(i);
				arealistbean.id = arealistjson.optString("id");
				arealistbean.title = arealistjson.optString("title");
				info.areaLists.add(arealistbean);
			}
		} else if (message.equals("0")) {
			TOAST = "获取失败";
		}
		return info;
	}
}
