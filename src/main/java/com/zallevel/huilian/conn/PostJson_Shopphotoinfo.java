/*
 * Fetches the pictures of one album entry, chosen by id, from json_shopphotoinfo.php. The
 * constructor enables MAX_STALE mode with MyApplication.time as the limit. parser logs the raw
 * reply and, on message "1", maps each piclist entry's picurl and type into a ShangJiaXiangCeBean.
 * Any other message returns null.
 */
package com.zallevel.huilian.conn;

import android.util.Log;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.bean.ShangJiaXiangCeBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("json_shopphotoinfo.php")
public class PostJson_Shopphotoinfo extends
		MyAsyGet<PostJson_Shopphotoinfo.Info> {
	public String id;

	public PostJson_Shopphotoinfo(String id,
			AsyCallBack<Info> asyCallBack) {
		super(asyCallBack);
		this.id = id;
		this.ASY_TYPE = AsyType.MAX_STALE;
		MAX_STALE = MyApplication.time;
	}

	@Override
	protected Info parser(JSONObject object) {
		String message = object.optString("message");
		Info info = null;
		Log.e("object", object.toString());
		if (message.equals("1")) {
			info = new Info();
			TOAST = "获取成功";
			JSONArray json_piclist = object.optJSONArray("piclist");
			// On success piclist must be present, because its length is read without a null check.
			for (int i = 0; i < json_piclist.length(); i++) {
				JSONObject jo=json_piclist.optJSONObject(i);
				// Only picurl and title are set here. Unlike the album request, the reply's id is
				// not read, so pid stays unset.
				ShangJiaXiangCeBean p=new ShangJiaXiangCeBean();
				p.picurl=jo.optString("picurl");
				p.title=jo.optString("type");
				info.piclist.add(p);
			}
			Log.e("info", info.toString());
			
		} else if (message.equals("0")) {
			TOAST = "获取失败";
		}
		return info;
	}

	
	public static class Info {
		
		public List<ShangJiaXiangCeBean> piclist=new ArrayList<ShangJiaXiangCeBean>();
	}
}
