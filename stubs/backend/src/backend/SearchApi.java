/*
 * Part of the stand-in server (see Backend): hot search terms, keyword search over shops, goods and
 * categories (paged, over ShopApi's "shops" and "goods"), and the favourites lists (collected shops
 * and goods: ShopApi's "collections", deleted by its json_collectdelete; delivery shops:
 * "waimaicollects" of WaiMaiShopApi's "waimai_shops", with their delete).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchApi {

	/** Rows per page of json_serch.php. */
	static final int PAGE_SIZE = 2;

	static void register(Backend backend) {
		backend.route("interface/json_hot.php", request -> {
			JSONArray hotlist = new JSONArray();
			JSONArray terms = backend.array("hotterms");
			for (int i = 0; i < terms.length(); i++) {
				hotlist.put(new JSONObject().put("title", terms.getString(i)));
			}
			return Backend.message("1").put("hotlist", hotlist);
		});

		// type "1": shops whose name holds the keyword, with their distance from the sent position;
		// "2": goods whose title holds it; "3": shops whose category (typeinfo) holds it, as "1". Only
		// the shops (and goods of shops) of the sent city, and of its area where one is sent.
		backend.route("interface/json_serch.php", request -> {
			String type = request.get("type");
			String keyword = request.get("keyword");
			JSONArray found = new JSONArray();
			if (type.equals("1") || type.equals("3")) {
				java.util.List<JSONObject> shops = new java.util.ArrayList<>();
				for (JSONObject shop : MainApi.list(backend.array("shops"))) {
					String field = type.equals("1") ? shop.getString("shopname") : shop.getString("typeinfo");
					if (field.contains(keyword) && inPlace(shop, request)) {
						shops.add(shop);
					}
				}
				found = MainApi.shopItems(shops, 0, shops.size(), MainApi.position(request));
			} else if (type.equals("2")) {
				JSONArray goods = backend.array("goods");
				for (int i = 0; i < goods.length(); i++) {
					JSONObject item = goods.getJSONObject(i);
					if (item.getString("title").contains(keyword)
							&& inPlace(find(backend.array("shops"), "shopid", item.getString("shopid")), request)) {
						found.put(goodsRow(item));
					}
				}
			} else {
				return Backend.message("0");
			}
			return Backend.page(found, request, PAGE_SIZE);
		});

		// The favourites are ShopApi's "collections" ({cid, userid, type "1" shop or "2" goods, id}); ShopApi's
		// json_collectdelete.php deletes them, by cid from these lists.
		backend.route("interface/json_collectforshop.php", request -> {
			JSONArray collectlist = new JSONArray();
			for (JSONObject collect : ofUser(backend.array("collections"), request.get("userid"))) {
				JSONObject shop = collect.getString("type").equals("1")
						? find(backend.array("shops"), "shopid", collect.getString("id")) : null;
				if (shop != null) {
					collectlist.put(shopRow(shop).put("cid", collect.getString("cid")));
				}
			}
			return Backend.message("1").put("collectlist", collectlist);
		});

		backend.route("interface/json_collectforgoods.php", request -> {
			JSONArray collectlist = new JSONArray();
			for (JSONObject collect : ofUser(backend.array("collections"), request.get("userid"))) {
				JSONObject item = collect.getString("type").equals("2")
						? find(backend.array("goods"), "id", collect.getString("id")) : null;
				if (item != null) {
					collectlist.put(goodsRow(item).put("cid", collect.getString("cid")));
				}
			}
			return Backend.message("1").put("collectlist", collectlist);
		});

		backend.route("api/api_collection.php", request -> {
			JSONArray list = new JSONArray();
			for (JSONObject collect : ofUser(backend.array("waimaicollects"), request.get("userid"))) {
				JSONObject shop = find(backend.array("waimai_shops"), "id", collect.getString("shopid"));
				if (shop != null) {
					JSONObject row = new JSONObject(shop.toString()).put("shopid", shop.getString("id"));
					list.put(row.put("id", collect.getString("id")));
				}
			}
			return Backend.message("1").put("list", list);
		});

		backend.route("api/api_collection_delete.php", request -> {
			JSONArray collects = backend.array("waimaicollects");
			for (int i = 0; i < collects.length(); i++) {
				JSONObject collect = collects.getJSONObject(i);
				if (collect.getString("id").equals(request.get("id"))
						&& collect.getString("userid").equals(request.get("userid"))) {
					collects.remove(i);
					return Backend.message("1");
				}
			}
			return Backend.message("0");
		});
	}

	/** A shop as the app's shop lists read it. */
	private static JSONObject shopRow(JSONObject shop) throws Exception {
		JSONObject row = new JSONObject();
		for (String key : new String[] {"shopid", "picurl", "shopname", "salenumber", "start", "typeinfo",
				"address", "shop_x", "shop_y", "isappoint", "zhekou", "juli"}) {
			row.put(key, shop.optString(key));
		}
		return row;
	}

	/** Whether the shop is in the request's city, and in its area where one is sent. */
	private static boolean inPlace(JSONObject shop, Backend.Request request) {
		return shop.optString("cityid").equals(request.get("cityid")) && MainApi.matches(shop, "areaid", request.get("areaid"));
	}

	/** A goods item as the app's goods lists read it. */
	private static JSONObject goodsRow(JSONObject item) throws Exception {
		JSONObject row = new JSONObject();
		for (String key : new String[] {"id", "picurl", "title", "service", "marketprice", "salesprice",
				"salenumber", "profit"}) {
			row.put(key, item.optString(key));
		}
		return row;
	}

	private static java.util.List<JSONObject> ofUser(JSONArray rows, String userid) throws Exception {
		java.util.List<JSONObject> mine = new java.util.ArrayList<>();
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getString("userid").equals(userid)) {
				mine.add(rows.getJSONObject(i));
			}
		}
		return mine;
	}

	private static JSONObject find(JSONArray rows, String key, String value) throws Exception {
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getString(key).equals(value)) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}

}
