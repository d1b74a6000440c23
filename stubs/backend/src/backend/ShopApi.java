/*
 * Part of the stand-in server (see Backend): merchants and their goods. A shop's details, album,
 * comments and goods, a goods item's details, collecting shops and goods (kept per user), and
 * ordering a goods item. State: "shops", "goods", "photos" (albums of pictures, by category "1"
 * environment, "2" products, "3" price list), "comments" (reviews of orders too, see OrderApi) and
 * "collections" ({cid, userid, type "1" shop or "2" goods, id}; the favourites lists of SearchApi read
 * them too). json_pay adds an unpaid order to OrderApi's "orders".
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class ShopApi {

	/** Rows per page of the paged lists (comments, goods). */
	static final int PAGE_SIZE = 5;

	static void register(Backend backend) {
		backend.route("interface/json_shopinfo.php", request -> {
			JSONObject shop = find(backend.array("shops"), request.get("shopid"));
			if (shop == null) {
				return Backend.message("0");
			}
			String shopid = shop.getString("id");
			List<JSONObject> goods = byShop(backend.array("goods"), shopid);
			List<JSONObject> comments = byShop(backend.array("comments"), shopid);
			int pictures = 0;
			for (JSONObject album : byShop(backend.array("photos"), shopid)) {
				pictures += album.getJSONArray("pics").length();
			}
			JSONArray goodslist = new JSONArray();
			for (int i = 0; i < Math.min(3, goods.size()); i++) {
				goodslist.put(goodsRow(goods.get(i)).put("content", goods.get(i).optString("content")));
			}
			JSONArray saylist = new JSONArray();
			for (int i = 0; i < Math.min(2, comments.size()); i++) {
				saylist.put(commentRow(comments.get(i)));
			}
			JSONObject answer = Backend.message("1").put("shopid", shopid);
			for (String key : new String[] {"title", "picurl", "start", "zhekou", "typeinfo", "salenumber", "address",
					"mobile", "content", "isappoint", "shop_x", "shop_y"}) {
				answer.put(key, shop.optString(key));
			}
			return answer.put("goodsnumber", String.valueOf(goods.size()))
					.put("saynumber", String.valueOf(comments.size()))
					.put("picnumber", String.valueOf(pictures))
					.put("iscollect", collected(backend, request.get("userid"), "1", shopid) == null ? "0" : "1")
					.put("goodslist", goodslist)
					.put("saylist", saylist);
		});
		backend.route("interface/json_shopphoto.php", request -> {
			if (find(backend.array("shops"), request.get("shopid")) == null) {
				return Backend.message("0");
			}
			String type = request.get("type");
			JSONArray piclist = new JSONArray();
			for (JSONObject album : byShop(backend.array("photos"), request.get("shopid"))) {
				if (type.isEmpty() || type.equals(album.getString("type"))) {
					piclist.put(new JSONObject().put("id", album.getString("id"))
							.put("picurl", album.getString("picurl")).put("type", album.getString("title")));
				}
			}
			return Backend.message("1").put("piclist", piclist);
		});
		backend.route("interface/json_shopphotoinfo.php", request -> {
			JSONObject album = find(backend.array("photos"), request.get("id"));
			if (album == null) {
				return Backend.message("0");
			}
			JSONArray piclist = new JSONArray();
			JSONArray pics = album.getJSONArray("pics");
			for (int i = 0; i < pics.length(); i++) {
				piclist.put(new JSONObject().put("picurl", pics.getString(i)).put("type", album.getString("title")));
			}
			return Backend.message("1").put("piclist", piclist);
		});
		backend.route("interface/json_shopsaylist.php", request -> {
			if (find(backend.array("shops"), request.get("shopid")) == null) {
				return Backend.message("0");
			}
			List<JSONObject> all = byShop(backend.array("comments"), request.get("shopid"));
			List<JSONObject> withPictures = new ArrayList<>();
			for (JSONObject comment : all) {
				if (comment.getJSONArray("piclist").length() > 0) {
					withPictures.add(comment);
				}
			}
			// type "2": only the comments with pictures; any other: all of them.
			List<JSONObject> rows = "2".equals(request.get("type")) ? withPictures : all;
			JSONArray saylist = new JSONArray();
			int page = request.getInt("page", 1);
			JSONObject answer = page(rows, page);
			for (JSONObject comment : pageRows(rows, page)) {
				saylist.put(commentRow(comment));
			}
			return answer.put("allnumber", String.valueOf(all.size()))
					.put("pnumber", String.valueOf(withPictures.size()))
					.put("saylist", saylist);
		});
		backend.route("interface/json_shopgoodslist.php", request -> {
			if (find(backend.array("shops"), request.get("shopid")) == null) {
				return Backend.message("0");
			}
			List<JSONObject> rows = byShop(backend.array("goods"), request.get("shopid"));
			JSONArray goodslist = new JSONArray();
			int page = request.getInt("page", 1);
			JSONObject answer = page(rows, page);
			for (JSONObject goods : pageRows(rows, page)) {
				goodslist.put(goodsRow(goods));
			}
			return answer.put("goodslist", goodslist);
		});
		backend.route("interface/json_goodsinfo.php", request -> {
			JSONObject goods = find(backend.array("goods"), request.get("goodsid"));
			if (goods == null) {
				return Backend.message("0");
			}
			JSONObject shop = find(backend.array("shops"), goods.getString("shopid"));
			JSONArray piclist = new JSONArray();
			JSONArray pics = goods.getJSONArray("piclist");
			for (int i = 0; i < pics.length(); i++) {
				piclist.put(new JSONObject().put("picurl", pics.getString(i)));
			}
			return Backend.message("1")
					.put("iscollect", collected(backend, request.get("userid"), "2", goods.getString("id")) == null ? "0" : "1")
					.put("title", goods.optString("title")).put("info", goods.optString("info"))
					.put("markprice", goods.optString("marketprice")).put("saleprice", goods.optString("salesprice"))
					.put("zhekou", goods.optString("zhekou")).put("profit", goods.optString("profit"))
					.put("type", goods.optString("type"))
					.put("goodscontent", goods.optString("goodscontent")).put("goodsnotice", goods.optString("goodsnotice"))
					.put("shoptitle", shop.optString("title")).put("address", shop.optString("address"))
					.put("mobile", shop.optString("mobile")).put("shop_x", shop.optString("shop_x"))
					.put("shop_y", shop.optString("shop_y")).put("isappoint", shop.optString("isappoint"))
					.put("piclist", piclist);
		});
		backend.route("interface/json_collectadd.php", request -> {
			String userid = request.get("userid"), type = request.get("type"), id = request.get("id");
			if (backend.user(userid) == null || item(backend, type, id) == null) {
				return Backend.message("0");
			}
			if (collected(backend, userid, type, id) == null) {
				JSONArray collections = backend.array("collections");
				int cid = 0;
				for (int i = 0; i < collections.length(); i++) {
					cid = Math.max(cid, Integer.parseInt(collections.getJSONObject(i).getString("cid")));
				}
				collections.put(new JSONObject().put("cid", String.valueOf(cid + 1)).put("userid", userid)
						.put("type", type).put("id", id));
			}
			return Backend.message("1");
		});
		backend.route("interface/json_collectdelete.php", request -> {
			String userid = request.get("userid"), cid = request.get("cid");
			JSONArray collections = backend.array("collections");
			for (int i = 0; i < collections.length(); i++) {
				JSONObject c = collections.getJSONObject(i);
				// By the entry's cid when one is given, else by what is collected (type and id).
				boolean match = cid.isEmpty()
						? c.getString("type").equals(request.get("type")) && c.getString("id").equals(request.get("id"))
						: c.getString("cid").equals(cid);
				if (match && c.getString("userid").equals(userid)) {
					collections.remove(i);
					return Backend.message("1");
				}
			}
			return Backend.message("0");
		});
		backend.route("interface/json_pay.php", request -> {
			String userid = request.get("userid");
			JSONObject goods = find(backend.array("goods"), request.get("goodid"));
			int number = request.getInt("number", 0);
			if (backend.user(userid) == null || goods == null || number < 1) {
				return Backend.message("0");
			}
			// The order goes to the order list (OrderApi's "orders"), unpaid.
			JSONObject shop = find(backend.array("shops"), goods.getString("shopid"));
			String profit = goods.optString("profit");
			String ordernumber = OrderApi.create(backend, Integer.parseInt(userid.trim()), goods.getString("id"),
					goods.getString("shopid"), goods.getString("title"), shop.optString("title"), goods.optString("content"),
					goods.getString("salesprice"), profit.isEmpty() ? "0" : profit, goods.optString("picurl"),
					shop.optString("mobile"), number);
			return Backend.message("1").put("ordernumber", ordernumber);
		});
	}

	/** The row of the array whose "id" is the id, or null. */
	static JSONObject find(JSONArray rows, String id) throws Exception {
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).optString("id").equals(id)) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}

	static List<JSONObject> byShop(JSONArray rows, String shopid) throws Exception {
		List<JSONObject> found = new ArrayList<>();
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).optString("shopid").equals(shopid)) {
				found.add(rows.getJSONObject(i));
			}
		}
		return found;
	}

	/** The paging fields of the answer: ispage "1" and nextpage when rows follow this page. */
	static JSONObject page(List<JSONObject> rows, int page) throws Exception {
		boolean more = page >= 1 && page * PAGE_SIZE < rows.size();
		return Backend.message("1").put("ispage", more ? "1" : "0").put("nextpage", more ? String.valueOf(page + 1) : "");
	}

	static List<JSONObject> pageRows(List<JSONObject> rows, int page) throws Exception {
		int from = (page - 1) * PAGE_SIZE;
		if (page < 1 || from >= rows.size()) {
			return new ArrayList<>();
		}
		return rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
	}

	static JSONObject goodsRow(JSONObject goods) throws Exception {
		JSONObject row = new JSONObject();
		for (String key : new String[] {"id", "picurl", "title", "service", "marketprice", "salesprice", "salenumber", "profit"}) {
			row.put(key, goods.optString(key));
		}
		return row;
	}

	static JSONObject commentRow(JSONObject comment) throws Exception {
		JSONObject row = new JSONObject();
		for (String key : new String[] {"userpic", "username", "userlevel", "start", "posttime", "info", "recontent"}) {
			row.put(key, comment.optString(key));
		}
		JSONArray piclist = new JSONArray();
		JSONArray pics = comment.getJSONArray("piclist");
		for (int i = 0; i < pics.length(); i++) {
			piclist.put(new JSONObject().put("pic", pics.getString(i)));
		}
		return row.put("piclist", piclist);
	}

	/** The shop (type "1") or the goods item (type "2") of the id, or null. */
	static JSONObject item(Backend backend, String type, String id) throws Exception {
		return "1".equals(type) ? find(backend.array("shops"), id)
				: "2".equals(type) ? find(backend.array("goods"), id) : null;
	}

	/** The user's collection entry of the item, or null. */
	static JSONObject collected(Backend backend, String userid, String type, String id) throws Exception {
		JSONArray collections = backend.array("collections");
		for (int i = 0; i < collections.length(); i++) {
			JSONObject c = collections.getJSONObject(i);
			if (c.getString("userid").equals(userid) && c.getString("type").equals(type) && c.getString("id").equals(id)) {
				return c;
			}
		}
		return null;
	}
}
