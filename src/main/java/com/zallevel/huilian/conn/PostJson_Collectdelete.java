/*
 * Cancels a favourite by GET with the collect id, type, user id and item id. parser sets only the
 * TOAST text from code "1" or "0".
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 取消收藏
 * 
 */
@HttpInlet("json_collectdelete.php")
public class PostJson_Collectdelete extends
		MyAsyGet<PostJson_Collectdelete.Info> {

	public static class Info {
		public List<CollectList> collectLists = new ArrayList<CollectList>();

		public static class CollectList {

		}
	}

	public PostJson_Collectdelete(String cid, String type, String userid,
			String id, AsyCallBack<Info> asyCallBack) {
		super(asyCallBack);
		this.cid = cid;
		this.type = type;
		this.userid = userid;
		this.id = id;
	}

	public String cid;
	public String type;
	public String userid;
	public String id;

	@Override
	protected Info parser(JSONObject jobject) {
		String message = jobject.optString("message");
		if (message.equals("1")) {
			TOAST = "取消成功";
		} else if (message.equals("0")) {
			TOAST = "取消失败";
		}
		// The result is null for every reply, success included, so the outcome reaches callers
		// only through TOAST. collectLists is never filled here.
		return null;
	}
}
