/*
 * Fetches a filtered shop listing from json_shoplist.php, together with the filter menus that go
 * with it. The constructor stores fifteen query values and switches the request to MAX_STALE mode
 * with MyApplication.time as the limit. On message "1", parser reads three arrays: type_list
 * becomes category filters with optional sub-entries, arealist becomes area filters, and shoplist
 * becomes ShangJiaBean rows. The area filters arrive in three server shapes that are folded into
 * one AreaList/RoadList form. Paging strings are copied as they are, and any other message yields
 * null.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.bean.ShangJiaBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("json_shoplist.php")
public class PostJson_ShopList extends
		MyAsyGet<PostJson_ShopList.Info> {
	public String cityid;
	public String cityname;
	public String areaid;
	public String roadid;
	public String keyword;
	public String ptype;
	public String ctype;
	public String shangquanid;
	public String order;
	public String page;
	public String jingdu;
	public String weidu;
	public String bid;
	public String aid;
	public String juliid;

	public PostJson_ShopList(String cityid, String cityname,
			String areaid, String roadid,
			String keyword, String ptype, String ctype,
			String shangquanid, String order,
			String page, String jingdu, String weidu, String bid, String aid,
			String juliid, AsyCallBack<Info> asyCallBack) {
		super(asyCallBack);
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
		// The mode and the limit are set together. MAX_STALE takes the app-wide MyApplication.time
		// value, the same one the other shop requests here use.
		this.ASY_TYPE = AsyType.MAX_STALE;
		MAX_STALE = MyApplication.time;	
	}

	@Override
	protected Info parser(JSONObject object) {
		String message = object.optString("message");
		Info info = null;
		// On success, type_list, arealist and shoplist must all be present, because each loop
		// reads length() without a null check.
		if (message.equals("1")) {
			info = new Info();
			info.ispage=object.optString("ispage");
			info.nextpage=object.optString("nextpage");
			JSONArray json_type_list = object.optJSONArray("type_list");
			JSONArray json_arealist = object.optJSONArray("arealist");
			JSONArray json_shoplist = object.optJSONArray("shoplist");
			for (int i = 0; i < json_type_list.length(); i++) {
				Info.Type_List bean = new Info.Type_List();
				JSONObject ob = json_type_list.optJSONObject(i);
				bean.classname = ob.optString("classname");
				// The category's code is read from the item's ptype key, while the nested entries
				// below read ctype.
				bean.ctype = ob.optString("ptype");
				JSONArray json_list = ob.optJSONArray("list");
				// Sub-lists are optional: a category without a list keeps an empty InnerList list.
				if(json_list!=null){
					for (int j = 0; j < json_list.length(); j++) {
						Info.InnerList b=new Info.InnerList();
						JSONObject obb=json_list.optJSONObject(j);
						b.classname=obb.optString("classname");
						b.ctype=obb.optString("ctype");
						bean.list.add(b);
					}
				}
				info.type_list.add(bean);
			}
			for (int i = 0; i < json_arealist.length(); i++) {
				Info.AreaList bean = new Info.AreaList();
				JSONObject ob = json_arealist.optJSONObject(i);
				// The type code decides which keys are read, and every shape is mapped onto
				// fujinlistid, title and a fujinlist of RoadList entries. For example, a type "2"
				// entry {shangquanid:7, sqlist:[{id:3, classname:X}]} gives fujinlistid "7" and
				// one RoadList with juliid "3" and title "X".
				if(ob.optString("type").equals("1")){
					bean.type=ob.optString("type");
					bean.fujinlistid=ob.optString("fujinlistid");
					bean.title=ob.optString("title");
					// Type "1" reads fujinlistid directly, and each fujinlist item supplies juliid
					// and title directly.
					JSONArray json_roadlist = ob.optJSONArray("fujinlist");
					for (int j = 0; j < json_roadlist.length(); j++) {
						Info.RoadList b=new Info.RoadList();
						JSONObject obb=json_roadlist.optJSONObject(j);
						b.juliid=obb.optString("juliid");
						b.title=obb.optString("title");
						bean.fujinlist.add(b);
					}
				}else if(ob.optString("type").equals("2")){
					bean.type=ob.optString("type");
					bean.fujinlistid=ob.optString("shangquanid");
					bean.title=ob.optString("title");
					JSONArray json_roadlist = ob.optJSONArray("sqlist");
					for (int j = 0; j < json_roadlist.length(); j++) {
						Info.RoadList b=new Info.RoadList();
						JSONObject obb=json_roadlist.optJSONObject(j);
						b.juliid=obb.optString("id");
						b.title=obb.optString("classname");
						bean.fujinlist.add(b);
					}
				}else if(ob.optString("type").equals("3")){
					bean.type=ob.optString("type");
					bean.fujinlistid=ob.optString("areaid");
					bean.title=ob.optString("title");
					JSONArray json_roadlist = ob.optJSONArray("roadlist");
					for (int j = 0; j < json_roadlist.length(); j++) {
						Info.RoadList b=new Info.RoadList();
						JSONObject obb=json_roadlist.optJSONObject(j);
						b.juliid=obb.optString("roadid");
						b.title=obb.optString("roadtitle");
						bean.fujinlist.add(b);
					}
				}
				
				// An entry with any other type is still added, with type, fujinlistid and title
				// left null and an empty fujinlist.
				info.arealist.add(bean);
			}
			for (int i = 0; i < json_shoplist.length(); i++) {
				ShangJiaBean bean = new ShangJiaBean();
				JSONObject o = json_shoplist.optJSONObject(i);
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
				info.shoplist.add(bean);
			}
		} else if (message.equals("0")) {
			TOAST = "请求数据失败";
		}

		return info;
	}

	/**
	 * The lists start empty rather than null, so a caller can iterate them even when a reply array
	 * had no items.
	 */
	public static class Info {
		public List<Type_List> type_list = new ArrayList<PostJson_ShopList.Info.Type_List>();
		public List<AreaList> arealist = new ArrayList<PostJson_ShopList.Info.AreaList>();
		public List<ShangquanList> shangquanlist = new ArrayList<PostJson_ShopList.Info.ShangquanList>();
		public List<ShangJiaBean> shoplist = new ArrayList<ShangJiaBean>();
		public String nextpage;
		public String ispage;
		public static class Type_List {// 分类筛选
			public String classname;
			public String ctype;
			public List<InnerList> list=new ArrayList<PostJson_ShopList.Info.InnerList>();
		}
		
		public static class InnerList {
			public String classname;
			public String ctype;
		}
		/**
		 * One area filter group. fujinlistid holds whichever id the group's type supplies:
		 * fujinlistid, shangquanid or areaid.
		 */
		public static class AreaList {// 区域筛选
			public String type;
			public String fujinlistid;
			public String title;
			public List<RoadList> fujinlist=new ArrayList<PostJson_ShopList.Info.RoadList>();;
		}

		/**
		 * One option inside an area group. juliid holds juliid, id or roadid, depending on the
		 * group's type.
		 */
		public static class RoadList {// 路筛选
			public String juliid;
			public String title;

		}
		public static class ShangquanList {
			public String id;
			public String title;
		}
	}

}
