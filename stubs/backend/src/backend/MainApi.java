/*
 * Part of the stand-in server (see Backend): the main tabs. The home page of a city (banners,
 * categories, adverts and four shop lists), the areas of a city, the filtered and paged shop list
 * with its category tree and area filters, and a user's summary for the me tab.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class MainApi {

	/** Shops of one page of json_shoplist.php. */
	static final int PAGE_SIZE = 10;
	/** Shops of each list of the home page. */
	static final int HOME_LIST_SIZE = 10;

	static void register(Backend backend) {
		backend.route("interface/json_index.php", request -> index(backend, request));
		backend.route("interface/json_getarea.php", request -> {
			JSONArray arealist = new JSONArray();
			for (JSONObject area : list(backend.array("areas"))) {
				if (area.optString("cityid").equals(request.get("id"))) {
					arealist.put(new JSONObject().put("id", area.optString("id")).put("title", area.optString("title")));
				}
			}
			return Backend.message("1").put("arealist", arealist);
		});
		backend.route("interface/json_shoplist.php", request -> shopList(backend, request));
		backend.route("interface/json_user.php", request -> {
			JSONObject user = backend.user(String.valueOf(request.getInt("userid", 0)));
			if (user == null) {
				return Backend.message("0");
			}
			// The badges count the user's orders as the order list's 待付款 ("1") and 待评价 ("4") tabs list them.
			int waitpay = 0, waitevaluate = 0;
			for (JSONObject order : list(backend.array("orders"))) {
				if (order.getInt("userid") == user.getInt("id")) {
					waitpay += OrderApi.shows(order.getString("checkinfo"), "1") ? 1 : 0;
					waitevaluate += OrderApi.shows(order.getString("checkinfo"), "4") ? 1 : 0;
				}
			}
			return Backend.message("1")
					.put("picurl", user.optString("picurl"))
					.put("username", user.optString("nickname"))
					.put("mobile", user.optString("mobile"))
					.put("number", String.valueOf(user.optInt("id")))
					.put("acount", user.optString("balance", "0.00"))
					.put("coin", user.optString("coin", "0.00"))
					.put("waitpaynumber", String.valueOf(waitpay))
					.put("waitevaluatenumber", String.valueOf(waitevaluate))
					.put("level", user.optString("level", "0"));
		});
	}

	/** The home page of the city (cityid), narrowed to the area (areaid) when one is sent. */
	static JSONObject index(Backend backend, Backend.Request request) throws Exception {
		String cityid = request.get("cityid");
		JSONArray bannerlist = new JSONArray();
		for (JSONObject banner : list(backend.array("banners"))) {
			if (inCity(banner, cityid)) {
				JSONObject item = new JSONObject();
				for (String key : new String[]{"bid", "picurl", "type", "shopid", "goodid", "shoptype", "shopzx", "wailian", "title"}) {
					item.put(key, banner.optString(key));
				}
				bannerlist.put(item);
			}
		}
		JSONArray typelist = new JSONArray();
		for (JSONObject type : list(backend.array("hometypes"))) {
			typelist.put(new JSONObject().put("typeid", type.optString("typeid")).put("title", type.optString("title"))
					.put("picurl", type.optString("picurl")));
		}
		JSONArray advertlist = new JSONArray();
		for (JSONObject advert : list(backend.array("adverts"))) {
			if (inCity(advert, cityid)) {
				JSONObject item = new JSONObject();
				for (String key : new String[]{"id", "info", "picurl", "type", "shopid", "goodid", "shoptype", "shopzx", "wailian", "title"}) {
					item.put(key, advert.optString(key));
				}
				advertlist.put(item);
			}
		}
		List<JSONObject> shops = new ArrayList<>();
		for (JSONObject shop : list(backend.array("shops"))) {
			if (shop.optString("cityid").equals(cityid)
					&& (request.get("areaid").isEmpty() || shop.optString("areaid").equals(request.get("areaid")))) {
				shops.add(shop);
			}
		}
		double[] from = position(request);
		List<JSONObject> recommend = new ArrayList<>();
		List<JSONObject> discount = new ArrayList<>();
		for (JSONObject shop : shops) {
			if (shop.optBoolean("recommend")) {
				recommend.add(shop);
			}
			if (zhekou(shop) < 10) {
				discount.add(shop);
			}
		}
		List<JSONObject> like = new ArrayList<>(shops);
		like.sort(Comparator.comparingInt((JSONObject shop) -> shop.optInt("salenumber")).reversed());
		List<JSONObject> newest = new ArrayList<>(shops);
		newest.sort(Comparator.comparing((JSONObject shop) -> shop.optString("addtime")).reversed());
		discount.sort(Comparator.comparingDouble(shop -> zhekou(shop)));
		return Backend.message("1")
				.put("bannerlist", bannerlist)
				.put("typelist", typelist)
				.put("advertlist", advertlist)
				.put("recommendlist", shopItems(recommend, 0, HOME_LIST_SIZE, from))
				.put("likelist", shopItems(like, 0, HOME_LIST_SIZE, from))
				.put("newlist", shopItems(newest, 0, HOME_LIST_SIZE, from))
				.put("discountlist", shopItems(discount, 0, HOME_LIST_SIZE, from));
	}

	/** The shop's discount; none given ("") is no discount, as the app reads it: 10. */
	static double zhekou(JSONObject shop) {
		String zhekou = shop.optString("zhekou");
		return zhekou.isEmpty() ? 10 : Double.parseDouble(zhekou);
	}

	/**
	 * One page of the shops of the city that pass every filter sent: area, road, business district,
	 * category (ptype, ctype), keyword, distance (juliid, in km from the sent position), and the
	 * shops of a banner (bid) or advert (aid); sorted by order: "2" stars, "3" distance, "4" newest,
	 * "5" discount, else recommended first. Also the category tree and the area filters of the city.
	 */
	static JSONObject shopList(Backend backend, Backend.Request request) throws Exception {
		String cityid = request.get("cityid");
		double[] from = position(request);
		List<String> only = null;
		if (!request.get("bid").isEmpty()) {
			only = shopids(backend.array("banners"), "bid", request.get("bid"));
		} else if (!request.get("aid").isEmpty()) {
			only = shopids(backend.array("adverts"), "id", request.get("aid"));
		}
		List<JSONObject> shops = new ArrayList<>();
		for (JSONObject shop : list(backend.array("shops"))) {
			if (!shop.optString("cityid").equals(cityid)
					|| !matches(shop, "areaid", request.get("areaid"))
					|| !matches(shop, "roadid", request.get("roadid"))
					|| !matches(shop, "shangquanid", request.get("shangquanid"))
					|| !matches(shop, "ptype", request.get("ptype"))
					|| !matches(shop, "ctype", request.get("ctype"))
					|| !shop.optString("shopname").contains(request.get("keyword"))
					|| (only != null && !only.contains(shop.optString("shopid")))) {
				continue;
			}
			if (!request.get("juliid").isEmpty()) {
				double meters = distance(from, shop);
				if (meters < 0 || meters > Double.parseDouble(request.get("juliid")) * 1000) {
					continue;
				}
			}
			shops.add(shop);
		}
		switch (request.get("order")) {
			case "2":
				shops.sort(Comparator.comparingDouble((JSONObject shop) -> Double.parseDouble(shop.optString("start"))).reversed());
				break;
			case "3":
				shops.sort(Comparator.comparingDouble(shop -> {
					double meters = distance(from, shop);
					return meters < 0 ? Double.MAX_VALUE : meters;
				}));
				break;
			case "4":
				shops.sort(Comparator.comparing((JSONObject shop) -> shop.optString("addtime")).reversed());
				break;
			case "5":
				shops.sort(Comparator.comparingDouble(shop -> zhekou(shop)));
				break;
			default:
				shops.sort(Comparator.comparing((JSONObject shop) -> !shop.optBoolean("recommend")));
				break;
		}
		int page = Math.max(1, request.getInt("page", 1));
		int start = (page - 1) * PAGE_SIZE;
		boolean more = start + PAGE_SIZE < shops.size();
		return Backend.message("1")
				.put("ispage", more ? "1" : "0")
				.put("nextpage", String.valueOf(page + 1))
				.put("type_list", typeList(backend))
				.put("arealist", areaList(backend, cityid))
				.put("shoplist", shopItems(shops, start, PAGE_SIZE, from));
	}

	/** The category tree: each category (ptype) with its subcategories (ctype). */
	static JSONArray typeList(Backend backend) throws Exception {
		JSONArray typeList = new JSONArray();
		for (JSONObject category : list(backend.array("categories"))) {
			JSONArray inner = new JSONArray();
			for (JSONObject sub : list(category.optJSONArray("list"))) {
				inner.put(new JSONObject().put("classname", sub.optString("classname")).put("ctype", sub.optString("ctype")));
			}
			typeList.put(new JSONObject().put("classname", category.optString("classname"))
					.put("ptype", category.optString("ptype")).put("list", inner));
		}
		return typeList;
	}

	/**
	 * The area filters of the city: the whole city, nearby distances (type 1), the business
	 * districts (type 2) and each area with its roads (type 3).
	 */
	static JSONArray areaList(Backend backend, String cityid) throws Exception {
		JSONArray areaList = new JSONArray();
		areaList.put(new JSONObject().put("type", "1").put("fujinlistid", "").put("title", "全城").put("fujinlist", new JSONArray()));
		JSONArray fujin = new JSONArray();
		for (String km : new String[]{"1", "3", "5", "10"}) {
			fujin.put(new JSONObject().put("juliid", km).put("title", km + "km"));
		}
		areaList.put(new JSONObject().put("type", "1").put("fujinlistid", "").put("title", "附近").put("fujinlist", fujin));
		JSONArray sqlist = new JSONArray();
		for (JSONObject district : list(backend.array("shangquans"))) {
			if (district.optString("cityid").equals(cityid)) {
				sqlist.put(new JSONObject().put("id", district.optString("id")).put("classname", district.optString("title")));
			}
		}
		if (sqlist.length() > 0) {
			areaList.put(new JSONObject().put("type", "2").put("shangquanid", "").put("title", "热门商圈").put("sqlist", sqlist));
		}
		for (JSONObject area : list(backend.array("areas"))) {
			if (!area.optString("cityid").equals(cityid)) {
				continue;
			}
			JSONArray roadlist = new JSONArray();
			for (JSONObject road : list(backend.array("roads"))) {
				if (road.optString("areaid").equals(area.optString("id"))) {
					roadlist.put(new JSONObject().put("roadid", road.optString("id")).put("roadtitle", road.optString("title")));
				}
			}
			areaList.put(new JSONObject().put("type", "3").put("areaid", area.optString("id"))
					.put("title", area.optString("title")).put("roadlist", roadlist));
		}
		return areaList;
	}

	/** The shops from..from+count as the list rows read them, with the distance from the position. */
	static JSONArray shopItems(List<JSONObject> shops, int from, int count, double[] position) throws Exception {
		JSONArray items = new JSONArray();
		for (int i = from; i < Math.min(shops.size(), from + count); i++) {
			JSONObject shop = shops.get(i);
			JSONObject item = new JSONObject();
			for (String key : new String[]{"shopid", "shopname", "picurl", "salenumber", "start", "typeinfo", "address",
					"shop_x", "shop_y", "isappoint", "zhekou"}) {
				item.put(key, shop.optString(key));
			}
			double meters = distance(position, shop);
			item.put("juli", meters < 0 ? "未知" : meters < 1000 ? Math.round(meters) + "m"
					: String.format("%.1fkm", meters / 1000));
			items.put(item);
		}
		return items;
	}

	/** The sent position as {latitude (weidu), longitude (jingdu)}, or null when none was sent. */
	static double[] position(Backend.Request request) {
		try {
			double latitude = Double.parseDouble(request.get("weidu"));
			double longitude = Double.parseDouble(request.get("jingdu"));
			return latitude == 0 && longitude == 0 ? null : new double[]{latitude, longitude};
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Meters from the position to the shop (shop_y latitude, shop_x longitude), -1 without a position. */
	static double distance(double[] position, JSONObject shop) {
		if (position == null) {
			return -1;
		}
		double lat1 = Math.toRadians(position[0]);
		double lat2 = Math.toRadians(Double.parseDouble(shop.optString("shop_y")));
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(Double.parseDouble(shop.optString("shop_x")) - position[1]);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static boolean matches(JSONObject shop, String key, String value) {
		return value.isEmpty() || shop.optString(key).equals(value);
	}

	/** Banners and adverts without a cityid show in every city. */
	static boolean inCity(JSONObject item, String cityid) {
		return item.optString("cityid").isEmpty() || item.optString("cityid").equals(cityid);
	}

	/** The shopids of the banner or advert whose key is the id. */
	static List<String> shopids(JSONArray items, String key, String id) throws Exception {
		List<String> ids = new ArrayList<>();
		for (JSONObject item : list(items)) {
			if (item.optString(key).equals(id)) {
				JSONArray shopids = item.optJSONArray("shopids");
				for (int i = 0; shopids != null && i < shopids.length(); i++) {
					ids.add(shopids.optString(i));
				}
			}
		}
		return ids;
	}

	static List<JSONObject> list(JSONArray array) {
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optJSONObject(i));
		}
		return list;
	}

}
