/*
 * Fetches category data by GET, sending location, filter, sort, paging and coordinate fields, and
 * builds a two-level category tree from the type_list array. Each top-level entry becomes a
 * Type_List holding its InnerList children. The constructor switches to the MAX_STALE request
 * type. parser fills Info only for message "1" and sets no toast in that case.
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

@HttpInlet("json_shoplist.php")
public class PostJson_QunBuFenLeiList extends
		MyAsyGet<PostJson_QunBuFenLeiList.Info> {

	public String cityid;// 城市ID
	public String cityname;// 城市名称
	public String areaid;// 区ID

	public String roadid;// 路段ID
	public String keyword;// 关键字搜索
	public String ptype;// 一级分类ID

	public String ctype;// 二级分类ID
	public String shangquanid;// 商圈ID
	public String order;// 排序

	public String page;// 页码
	public String jingdu;// 经度
	public String weidu;// 纬度
	public String bid;
	public String aid;
	public String juliid;// 距离

	public PostJson_QunBuFenLeiList(String cityid, String cityname,
			String areaid, String roadid, String keyword, String ptype,
			String ctype, String shangquanid, String order, String page,
			String jingdu, String weidu, String bid, String aid, String juliid,
			AsyCallBack<PostJson_QunBuFenLeiList.Info> back) {
		super(back);
		this.cityid = cityid;
		this.cityname = cityname;
		this.areaid = areaid;
		this.roadid = roadid;
		this.keyword = keyword;
		this.ptype = ptype;
		this.ctype = ctype;
		this.shangquanid = shangquanid;
		this.order = order;
		this.page = page;
		this.jingdu = jingdu;
		this.weidu = weidu;
		this.bid = bid;
		this.aid = aid;
		this.juliid = juliid;

		// Selects MAX_STALE, with the limit read from MyApplication.time when the request is
		// built.
		ASY_TYPE = AsyType.MAX_STALE;
		MAX_STALE = MyApplication.time;
	}

	@Override
	protected Info parser(JSONObject jsonParent) {
		Info info = null;
		String message = jsonParent.optString("message");

		if (message.equals("1")) {
			info = new Info();

			JSONArray json_type_list = jsonParent.optJSONArray("type_list");
			jsonParent.optJSONArray("arealist");
			jsonParent.optJSONArray("shoplist");

			// type_list is read without a null check, so a message of 1 has to come with that
			// array. Entries are kept in reply order.
			for (int i = 0; i < json_type_list.length(); i++) {
				Info.Type_List bean = new Info.Type_List();

				JSONObject ob = json_type_list.optJSONObject(i);
				bean.classname = ob.optString("classname");
				// The top-level ctype is read from the ptype key, while children read ctype. For
				// example, an entry with classname 'A' and ptype '5' gives a bean.ctype of '5'.
				bean.ctype = ob.optString("ptype");
				// 二级分类

				JSONArray json_list = ob.optJSONArray("list");

				// A top-level entry without a list array keeps its empty list, so callers still
				// get a non-null list.
				if (json_list != null) {

					for (int j = 0; j < json_list.length(); j++) {
						Info.InnerList b = new Info.InnerList();
						JSONObject obb = json_list.optJSONObject(j);
						b.classname = obb.optString("classname");
						b.ctype = obb.optString("ctype");
						bean.list.add(b);
					}

				}
				info.type_list.add(bean);
			}

		} else if (message.equals("0")) {
			TOAST = "请求数据失败";
		}

		return info;

	}

	public static class Info {

		public List<Type_List> type_list = new ArrayList<Type_List>();

		public static class Type_List {
			public String classname;
			public String ctype;
			/**
			 * Starts empty, so a category with no children still has an iterable list.
			 */
			public List<InnerList> list = new ArrayList<InnerList>();
		}

		public static class InnerList {
			public String classname;
			public String ctype;
		}

	}

}
