/*
 * Fetches one goods item's detail through the GET-style base class in MAX_STALE mode and turns the
 * JSON reply into an Info object. The constructor stores the goods and user ids and sets the
 * inherited request mode. parser reads the "message" status, copies the top-level strings and each
 * "piclist" entry's "picurl" into Info, and sets the inherited TOAST text. An Info comes back only
 * when the status is "1"; every other status yields null.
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

@HttpInlet(value = "json_goodsinfo.php")
public class PostJson_Goodsinfo extends MyAsyGet<PostJson_Goodsinfo.Info>{

	/**
	 * Both ids are kept as given in public fields, and nothing in this class reads them again
	 * after construction.
	 */
	public String goodsid;
	public String userid;
	public PostJson_Goodsinfo(String goodsid, String userid,
			AsyCallBack<Info> back) {
		super(back);
		this.goodsid = goodsid;
		this.userid = userid;
		// Selects the inherited MAX_STALE mode and takes its limit from MyApplication.time, the
		// same pair that PostJson_Index sets.
		ASY_TYPE = AsyType.MAX_STALE;
		MAX_STALE = MyApplication.time;
		
	}

	@Override
	protected Info parser(JSONObject jsonObject) {
		String str = jsonObject.optString("message");
		Info info = null;
		// Only "1" builds an Info. A missing "message" reads as "" through optString, and like any
		// code other than "1" or "0" it leaves TOAST untouched and returns null.
		if(str.equals("1")) {
			TOAST = "获取成功";
			info = new Info();
			info.iscollect = jsonObject.optString("iscollect");
			info.title = jsonObject.optString("title");
			info.info = jsonObject.optString("info");
			info.markprice = jsonObject.optString("markprice");
			info.zhekou = jsonObject.optString("zhekou");
			info.saleprice = jsonObject.optString("saleprice");
			info.profit = jsonObject.optString("profit");
			info.address = jsonObject.optString("address");
			info.mobile = jsonObject.optString("mobile");
			info.shoptitle = jsonObject.optString("shoptitle");
			info.type = jsonObject.optString("type");
			info.shop_x = jsonObject.optString("shop_x");
			info.shop_y = jsonObject.optString("shop_y");
			info.isappoint = jsonObject.optString("isappoint");
			info.goodscontent = jsonObject.optString("goodscontent");
			info.goodsnotice = jsonObject.optString("goodsnotice");
			JSONArray jsonArray = jsonObject.optJSONArray("piclist");
			// Pictures are added in array order, so a piclist of three objects gives picLists
			// entries 0 to 2 holding their "picurl" values. A key that is absent from an entry
			// becomes "".
			for(int i =0; i < jsonArray.length(); i++) {
				Info.PicList bean = new Info.PicList();
				bean.pic = jsonArray.optJSONObject(i).optString("picurl");
				info.picLists.add(bean);
			}
		} else if(str.equals("0")){
			TOAST = "获取失败";
		} 
		return info;
	}

	public static class Info{
		public String iscollect;
		public String title;
		public String info;
		public String markprice;
		public String zhekou;
		public String saleprice;
		public String profit;
		public String address;
		public String mobile;
		public String shoptitle;
		public String type;
		public String shop_x;
		public String shop_y;
		public String isappoint;
		public String goodscontent;
		public String goodsnotice;
		public List<PicList> picLists = new ArrayList<Info.PicList>();
		public static class PicList{
			public String pic;
		}
	}
}
