/*
 * Checks whether a newer app version exists for the given version and type. It sets no request
 * type or limit, so it keeps the base class defaults.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("interface/json_appv.php")
public class PostJson_appv extends WaiMaiMyAsyGet<PostJson_appv.Info> {

	public static class Info {
		}
	
	public String version;
	public String type;
	
	
	public PostJson_appv(String version, String type, AsyCallBack<Info> back) {
		super(back);
		this.version = version;
		this.type = type;
	}
	
	@Override
	protected Info parser(JSONObject json) {
		String message = json.optString("message");
		// Both "1" and "2" return an empty Info, so only TOAST tells a newer version apart from
		// being up to date.
		if (message.equals("1")) {
			TOAST = "有最新版本";
			Info info = new Info();
			return info;
		} else if (message.equals("0")) {
			TOAST = "失败";
		} else if (message.equals("2")) {
			TOAST = "已是最新版本";
			Info info = new Info();
			return info;
		}
		return null;
	}

}
