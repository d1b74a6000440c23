/*
 * Part of the stand-in server (see Backend): the WaiMai (delivery) home and shop list, and the hot
 * search terms, from the seeded delivery shops, categories, banners and adverts.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class WaiMaiApi {

	/** Shops farther than this from the sent position (km) do not deliver there. */
	static final double RANGE_KM = 5;
	/** Shops per page. */
	static final int PAGE_SIZE = 5;

	static void register(Backend backend) {
		backend.route("api/api_index.php", request -> index(backend, request));
		backend.route("api/api_hot.php", request -> {
			JSONArray hotlist = new JSONArray();
			JSONArray hot = backend.array("waimai_hot");
			for (int i = 0; i < hot.length(); i++) {
				hotlist.put(new JSONObject().put("title", hot.getString(i)));
			}
			return Backend.message("1").put("hotlist", hotlist);
		});
	}

	/**
	 * Banners, channels, adverts, the category tree (counts of the shops in range) and one page of
	 * the shops in range of jingdu/weidu that match typeid, typeid2, keyword (in the title) and
	 * shopzx, sorted by order: 1 sales, 2 delivery time, 3 stars, 4 minimum order (the codes or
	 * their names); otherwise by distance.
	 */
	static JSONObject index(Backend backend, Backend.Request request) throws Exception {
		double lng = number(request.get("jingdu"));
		double lat = number(request.get("weidu"));
		JSONArray shops = backend.array("waimai_shops");
		List<JSONObject> near = new ArrayList<>();
		for (int i = 0; i < shops.length(); i++) {
			JSONObject shop = shops.getJSONObject(i);
			double km = distance(lat, lng, number(shop.getString("weidu")), number(shop.getString("jingdu")));
			if (km <= RANGE_KM) {
				near.add(new JSONObject(shop.toString()).put("km", km));
			}
		}

		List<JSONObject> found = new ArrayList<>();
		for (JSONObject shop : near) {
			if (matches(request.get("typeid"), shop.getString("typeid"))
					&& matches(request.get("typeid2"), shop.getString("typeid2"))
					&& matches(request.get("shopzx"), shop.getString("shopzx"))
					&& shop.getString("title").contains(request.get("keyword"))) {
				found.add(shop);
			}
		}
		found.sort(order(request.get("order")));

		int page = Math.max(1, request.getInt("page", 1));
		int from = (page - 1) * PAGE_SIZE;
		int to = Math.min(found.size(), from + PAGE_SIZE);
		JSONArray recommendlist = new JSONArray();
		for (int i = from; i < to; i++) {
			recommendlist.put(row(found.get(i)));
		}
		boolean more = to < found.size();

		JSONArray typelist = new JSONArray();
		JSONArray tylist = new JSONArray();
		tylist.put(new JSONObject().put("typeid", "").put("classname", "全部商家").put("number", String.valueOf(near.size()))
				.put("lists", new JSONArray()));
		JSONArray categories = backend.array("waimai_categories");
		for (int i = 0; i < categories.length(); i++) {
			JSONObject category = categories.getJSONObject(i);
			String typeid = category.getString("id");
			typelist.put(new JSONObject().put("id", typeid).put("classname", category.getString("classname"))
					.put("picurl", category.getString("picurl")));
			JSONArray lists = new JSONArray();
			JSONArray second = category.getJSONArray("lists");
			for (int j = 0; j < second.length(); j++) {
				JSONObject two = second.getJSONObject(j);
				lists.put(new JSONObject().put("typeid2", two.getString("typeid2")).put("classname", two.getString("classname"))
						.put("number", String.valueOf(count(near, "typeid2", two.getString("typeid2")))));
			}
			tylist.put(new JSONObject().put("typeid", typeid).put("classname", category.getString("classname"))
					.put("number", String.valueOf(count(near, "typeid", typeid))).put("lists", lists));
		}

		return Backend.message("1")
				.put("ispage", more ? "1" : "0")
				.put("nextpage", more ? String.valueOf(page + 1) : "")
				.put("bannerlist", backend.array("waimai_banners"))
				.put("typelist", typelist)
				.put("advertlist", backend.array("waimai_adverts"))
				.put("tylist", tylist)
				.put("recommendlist", recommendlist);
	}

	private static boolean matches(String wanted, String value) {
		return wanted.isEmpty() || wanted.equals(value);
	}

	private static int count(List<JSONObject> shops, String key, String value) {
		int n = 0;
		for (JSONObject shop : shops) {
			if (shop.optString(key).equals(value)) {
				n++;
			}
		}
		return n;
	}

	private static Comparator<JSONObject> order(String order) {
		switch (order) {
			case "1":
			case "销量最高":
				return Comparator.comparingDouble((JSONObject shop) -> number(shop.optString("salenumber"))).reversed();
			case "2":
			case "速度最快":
				return Comparator.comparingDouble(shop -> number(shop.optString("deliverytimes")));
			case "3":
			case "评价最好":
				return Comparator.comparingDouble((JSONObject shop) -> number(shop.optString("star"))).reversed();
			case "4":
			case "起送费最低":
				return Comparator.comparingDouble(shop -> number(shop.optString("startprice")));
			default:
				return Comparator.comparingDouble(shop -> shop.optDouble("km"));
		}
	}

	private static JSONObject row(JSONObject shop) throws Exception {
		double km = shop.getDouble("km");
		String juli = km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.US, "%.1fkm", km);
		JSONObject row = new JSONObject().put("shopid", shop.getString("id")).put("juli", juli);
		for (String key : new String[] { "id", "avatar", "title", "star", "salenumber", "startprice", "disprice",
				"deliverytimes", "isshoudan", "iszhekou", "isjian", "jianinfo", "isopen" }) {
			row.put(key, shop.getString(key));
		}
		return row;
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Great-circle distance in km. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
