/*
 * Fetches a single picture URL with no request values. Message "1" returns an Info holding picurl;
 * anything else returns null.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("interface/json_picurl.php")
public class PostJson_picurl extends WaiMaiMyAsyGet<PostJson_picurl.Info> {

	public static class Info {
		public String picurl;
		}
	
	
	public PostJson_picurl(AsyCallBack<Info> back) {
		super(back);
		ASY_TYPE = AsyType.MAX_STALE;
		MAX_STALE = MyApplication.time;
	}
	
	@Override
	protected Info parser(JSONObject json) {
		String message = json.optString("message");
		if (message.equals("1")) {
			TOAST = "成功";
			Info info = new Info();
			// If picurl is absent, the result is still a non-null Info, with picurl set to "".
			info.picurl = json.optString("picurl");
			return info;
		} else if (message.equals("0")) {
			TOAST = "失败";
		}
		return null;
	}

}
