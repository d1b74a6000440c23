/*
 * Holds type, userid and id for a favourite request bound through HttpInlet to
 * json_collectadd.php. The parser returns an empty Info only when the message is "1".
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 收藏信息
 * 
 */
@HttpInlet("json_collectadd.php")
public class PostJson_Collectadd extends MyAsyPost<PostJson_Collectadd.Info> {

	public static class Info {
		
	}

	public PostJson_Collectadd(String type, String userid, String id,
			AsyCallBack<Info> asyCallBack) {
		super(asyCallBack);
		this.type = type;
		this.userid = userid;
		this.id = id;
	}

	public String type;
	public String userid;
	public String id;

	@Override
	protected Info parser(JSONObject jobject) {
		String message = jobject.optString("message");
		Info info = null;

		// Only codes 1 and 0 are recognised. Anything else, including an absent message, returns
		// null and assigns no TOAST.
		if (message.equals("1")) {
			TOAST = "收藏成功";
			info = new Info();
		} else if (message.equals("0")) {
			TOAST = "收藏失败";
		}
		return info;
	}
}
