/*
 * Submits an order review. The constructor stores the service and goods ratings, free text, a
 * good/bad flag and a JSON string of per-category comments. Parser only checks message: "1"
 * returns a new Info, "0" sets the failure toast, and anything else returns null.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.bean.WaiMaiShangJiaListViewBean;
import com.zallevel.huilian.bean.WaiMaiShouyeBannerBean;
import com.zallevel.huilian.bean.WaiMaiShouyeTypeCarouseBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@HttpInlet("api/api_suggest.php")
public class PostJson_api_suggest extends WaiMaiMyAsyGet<PostJson_api_suggest.Info> {

	/**
	 * All four lists start empty and parser adds nothing, so a successful result carries only
	 * empty lists.
	 */
	public static class Info {
		public List<WaiMaiShouyeBannerBean> bannerLists = new ArrayList<WaiMaiShouyeBannerBean>();
		public List<WaiMaiShouyeTypeCarouseBean> typeLists = new ArrayList<WaiMaiShouyeTypeCarouseBean>();
		public List<Advertlist> advertLists = new ArrayList<Advertlist>();
		public List<WaiMaiShangJiaListViewBean> recommendLists = new ArrayList<WaiMaiShangJiaListViewBean>();
	}
	
	public String userid;
	public String orderid;
	public String star_service;
	public String content;
	public String star_good;
	public String isgood;//好评差评
	/**
	 * Already-serialized JSON text, stored exactly as given; this class neither builds nor checks
	 * it.
	 */
	public String list;//分类评论的json
	
	public PostJson_api_suggest(String userid, String orderid, String star_service, String content, String star_good, String isgood, String list, AsyCallBack<Info> back) {
		super(back);
		this.userid = userid;
		this.orderid = orderid;
		this.star_service = star_service;
		this.content = content;
		this.star_good = star_good;
		this.isgood = isgood;
		this.list = list;
		ASY_TYPE = AsyType.MAX_STALE;
		MAX_STALE = MyApplication.time;
	}
	
	@Override
	protected Info parser(JSONObject json) {
		String message = json.optString("message");
		if (message.equals("1")) {
			TOAST = "评论成功";
			Info info = new Info();
			return info;
		} else if (message.equals("0")) {
			TOAST = "评论失败";
		}
		return null;
	}

	/**
	 * Holder for an id and a picture URL; parser creates none of these.
	 */
	public static class Advertlist {
		public String id;
		public String picurl;
	}
}
