/*
 * Loads the available top-up amounts, each holding money, profit and tomoney strings. It takes no
 * request values and extends MyAsyGet instead of WaiMaiMyAsyGet. On message "1", every list
 * element becomes a ChongZhiJineGridViewBean in server order; other messages return null.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.bean.ChongZhiJineGridViewBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("json_mobilefarelist.php")
public class PostJson_mobilefarelist extends MyAsyGet<PostJson_mobilefarelist.Info> {

	public static class Info {
		public List<ChongZhiJineGridViewBean> jsonList = new ArrayList<ChongZhiJineGridViewBean>();
		
		/**
		 * Nested holder with the same three keys as the bean; parser builds beans, not instances
		 * of this class.
		 */
		public static class Json {
			public String money;
			public String profit;
			public String tomoney;
		}
	}
	
	public PostJson_mobilefarelist(AsyCallBack<Info> back) {
		super(back);
		ASY_TYPE = AsyType.MAX_STALE;
		MAX_STALE = MyApplication.time;
	}
	
	@Override
	protected Info parser(JSONObject json) {
		String message = json.optString("message");
		if (message.equals("1")) {
			TOAST = "获取成功";
			Info info = new Info();
			JSONArray list = json.optJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				ChongZhiJineGridViewBean bean = new ChongZhiJineGridViewBean();
				JSONObject j = list.optJSONObject(i);
				bean.money = j.optString("money");
				bean.profit = j.optString("profit");
				bean.tomoney = j.optString("tomoney");
				// Every amount starts unchecked, so a freshly loaded list has nothing selected.
				bean.ischecked = false;

				info.jsonList.add(bean);
			}
			return info;
		} else if (message.equals("0")) {
			TOAST = "获取失败";
		}
		return null;
	}

}
