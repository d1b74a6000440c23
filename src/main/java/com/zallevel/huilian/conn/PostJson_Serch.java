/*
 * Runs a search request tagged json_serch.php and turns the JSON reply into an Info result. The
 * constructor stores the location, city, area, type, keyword and page values in public fields.
 * Later, parser reads the reply's message code. On "1", it fills one of three lists in Info, and
 * the stored type picks which one: "1" gives shops, "2" gives goods, and "3" gives shops again but
 * in leibiebeans. The paging flags ispage and nextpage are copied as raw strings, and any other
 * message leaves the result null.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.bean.ShangJiaBean;
import com.zallevel.huilian.bean.ShangPinBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("json_serch.php")
public class PostJson_Serch extends
		MyAsyGet<PostJson_Serch.Info> {
	/**
	 * Coordinates arrive as strings and are stored unchanged, with no parsing or range check here.
	 */
	public String jingdu;
	public String weidu;
	public String cityid;
	public String areaid;
	public String cityname;
	public String type;
	public String keyword;
	public String page;

	public PostJson_Serch(String jingdu, String weidu, String cityid,
			String areaid, String cityname, String type, String keyword,
			String page,
			AsyCallBack<Info> asyCallBack) {
		super(asyCallBack);
		this.jingdu = jingdu;
		this.weidu = weidu;
		this.cityid = cityid;
		this.areaid = areaid;
		this.cityname = cityname;
		this.type = type;
		this.keyword = keyword;
		this.page = page;


	}

	/**
	 * Returns null unless message is "1". optString gives an empty string for a missing message,
	 * so such a reply matches neither branch and leaves TOAST as it was.
	 */
	@Override protected Info parser(JSONObject object) {
		String message = object.optString("message");
		Info info = null;
		if (message.equals("1")) {
			TOAST = "获取成功";
			info = new Info();
			info.ispage=object.optString("ispage");
			info.nextpage=object.optString("nextpage");
			// type must be non-null because equals is called on it. A type other than "1", "2" or
			// "3" still returns an Info with paging set and all three lists empty.
			if(type.equals("1")){
				// On success the list array must be present, because its length is read without a
				// null check.
				JSONArray collectlistjson = object.optJSONArray("list");
				for (int i = 0; i < collectlistjson.length(); i++) {
					ShangJiaBean bean = new ShangJiaBean();
					JSONObject o = collectlistjson.optJSONObject(i);
					bean.picurl = o.optString("picurl");
					bean.shopid = o.optString("shopid");
					bean.shopname=o.optString("shopname");
					bean.salenumber=o.optString("salenumber");
					bean.start=o.optString("start");
					bean.typeinfo=o.optString("typeinfo");
					bean.address=o.optString("address");
					bean.shop_x=o.optString("shop_x");
					bean.shop_y=o.optString("shop_y");
					bean.isappoint=o.optString("isappoint");
					bean.zhekou=o.optString("zhekou");
					bean.juli=o.optString("juli");
					info.shangJiaBeans.add(bean);
				}
			}else if(type.equals("2")){
				JSONArray collectlistjson = object.optJSONArray("list");
				for (int i = 0; i < collectlistjson.length(); i++) {
					ShangPinBean bean = new ShangPinBean();
					JSONObject o = collectlistjson.optJSONObject(i);
					bean.id = o.optString("id");
					bean.picurl = o.optString("picurl");
					bean.title = o.optString("title");
					bean.service = o.optString("service");
					// The reply keys marketprice and salesprice are stored in the bean's markprice
					// and saleprice.
					bean.markprice = o.optString("marketprice");
					bean.saleprice = o.optString("salesprice");
					bean.salenumber = o.optString("salenumber");
					bean.profit = o.optString("profit");
					info.shangPinBeans.add(bean);
				}
			}else if(type.equals("3")){
				JSONArray collectlistjson = object.optJSONArray("list");
				for (int i = 0; i < collectlistjson.length(); i++) {
					ShangJiaBean bean = new ShangJiaBean();
					JSONObject o = collectlistjson.optJSONObject(i);
					bean.picurl = o.optString("picurl");
					bean.shopid = o.optString("shopid");
					bean.shopname=o.optString("shopname");
					bean.salenumber=o.optString("salenumber");
					bean.start=o.optString("start");
					bean.typeinfo=o.optString("typeinfo");
					bean.address=o.optString("address");
					bean.shop_x=o.optString("shop_x");
					bean.shop_y=o.optString("shop_y");
					bean.isappoint=o.optString("isappoint");
					bean.zhekou=o.optString("zhekou");
					bean.juli=o.optString("juli");
					// Uses the same shop mapping as type "1", but collects into leibiebeans so
					// category results stay apart from type "1" results.
					info.leibiebeans.add(bean);
				}
			}
		}else if (message.equals("0")) {
			TOAST = "获取失败";
		}
		return info;
	}

	/**
	 * All three lists are created up front, so the list that matches the request type gains
	 * entries and the other two stay empty rather than null.
	 */
	public static class Info {
		public List<ShangJiaBean> shangJiaBeans = new ArrayList<ShangJiaBean>();
		public List<ShangPinBean> shangPinBeans = new ArrayList<ShangPinBean>();
		public List<ShangJiaBean> leibiebeans = new ArrayList<ShangJiaBean>();
		public String nextpage;
		public String ispage;
		
	}

}
