/*
 * Part of the stand-in server (see Backend): a delivery shop's page (api_shopinfo), its menu
 * (api_goodlist) and dishes (api_goodinfo), its reviews (api_suggestlist), collecting it
 * (api_collection_add) and the cart in it (api_car, api_car_my, api_car_deleteall).
 * Dishes, the extra shop details, reviews and refund reasons are seeded (waimai_goods,
 * waimai_shopinfo, waimai_reviews, waimai_refund_reasons); the shops themselves are the delivery
 * shops of the WaiMai home (waimai_shops). A cart is kept per shop for the logged-in user, or for
 * the device (uuid) when no user is sent, in waimai_carts. Registers the order paths as well
 * (WaiMaiOrderApi).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class WaiMaiShopApi {

	static final int PAGE_SIZE = 10;

	static void register(Backend backend) {
		backend.route("api/api_shopinfo.php", request -> {
			JSONObject shop = shop(backend, request.get("shopid"));
			if (shop == null) {
				return Backend.message("0");
			}
			JSONObject answer = Backend.message("1");
			for (String key : new String[] { "title", "avatar", "address", "star", "salenumber", "startprice",
					"disprice", "deliverytimes", "content2", "picurl", "isopen", "starttime", "endtime", "keywords",
					"jingdu", "weidu" }) {
				answer.put(key, shop.optString(key));
			}
			boolean collected = false;
			JSONArray collects = collects(backend);
			for (int i = 0; i < collects.length(); i++) {
				JSONObject c = collects.getJSONObject(i);
				if (c.optString("userid").equals(request.get("userid")) && c.optString("shopid").equals(request.get("shopid"))) {
					collected = true;
				}
			}
			return answer.put("iscollect", collected ? "1" : "0");
		});
		backend.route("api/api_collection_add.php", request -> {
			if (backend.user(request.get("userid")) == null || shop(backend, request.get("shopid")) == null) {
				return Backend.message("0");
			}
			JSONArray collects = collects(backend);
			int next = 1;
			for (int i = 0; i < collects.length(); i++) {
				JSONObject c = collects.getJSONObject(i);
				if (c.optString("userid").equals(request.get("userid")) && c.optString("shopid").equals(request.get("shopid"))) {
					return Backend.message("1");
				}
				next = Math.max(next, Integer.parseInt(c.optString("id", "0")) + 1);
			}
			collects.put(new JSONObject().put("id", "" + next).put("userid", request.get("userid")).put("shopid",
					request.get("shopid")));
			return Backend.message("1");
		});
		backend.route("api/api_goodlist.php", request -> {
			String shopid = request.get("shopid");
			JSONObject shop = shop(backend, shopid);
			if (shop == null) {
				return Backend.message("0");
			}
			String owner = owner(request);
			// The dishes grouped by category, in the order the categories first appear.
			Map<String, JSONObject> classes = new LinkedHashMap<>();
			for (JSONObject good : goods(backend, shopid)) {
				JSONObject c = classes.get(good.getString("classid"));
				if (c == null) {
					c = new JSONObject().put("classid", good.getString("classid")).put("classname",
							good.getString("classname")).put("goodlist", new JSONArray());
					classes.put(good.getString("classid"), c);
				}
				c.getJSONArray("goodlist").put(new JSONObject().put("id", good.getString("id"))
						.put("title", good.getString("title")).put("salesprice", good.getString("salesprice"))
						.put("fenrun", good.getString("fenrun")).put("salenumber", good.getString("salenumber"))
						.put("number", "" + cartNumber(backend, owner, shopid, good.getString("id"))));
			}
			return Backend.message("1").put("number", "" + cartCount(backend, owner, shopid))
					.put("account", money(cartTotal(backend, owner, shopid))).put("disprice", shop.optString("disprice"))
					.put("isopen", shop.optString("isopen")).put("startprice", shop.optString("startprice"))
					.put("list", new JSONArray(classes.values()));
		});
		backend.route("api/api_goodinfo.php", request -> {
			JSONObject good = good(backend, request.get("id"));
			if (good == null) {
				return Backend.message("0");
			}
			String shopid = good.getString("shopid");
			JSONObject shop = shop(backend, shopid);
			String owner = owner(request);
			// The reviews that rated this dish, newest first, with their comment on it.
			List<JSONObject> reviews = new ArrayList<>();
			JSONArray all = backend.array("waimai_reviews");
			for (int i = all.length() - 1; i >= 0; i--) {
				JSONObject review = all.getJSONObject(i);
				JSONArray evlist = review.getJSONArray("evlist");
				for (int j = 0; j < evlist.length(); j++) {
					JSONObject ev = evlist.getJSONObject(j);
					if (ev.optString("goodid").equals(good.getString("id"))) {
						String content = ev.optString("content");
						reviews.add(new JSONObject().put("username", review.optString("username"))
								.put("avatar", review.optString("avatar")).put("userlevel", review.optString("userlevel"))
								.put("posttime", review.optString("posttime")).put("star", review.optString("star_good"))
								.put("content", content.isEmpty() ? review.optString("content") : content));
					}
				}
			}
			JSONArray piclist = new JSONArray();
			JSONArray pics = good.optJSONArray("piclist");
			for (int i = 0; pics != null && i < pics.length(); i++) {
				piclist.put(new JSONObject().put("picurl", pics.getString(i)));
			}
			int page = Math.max(1, request.getInt("page", 1));
			JSONObject answer = Backend.message("1").put("title", good.getString("title"))
					.put("star", good.optString("star", "0")).put("suggestnumber", "" + reviews.size())
					.put("salenumber", good.optString("salenumber")).put("salesprice", good.getString("salesprice"))
					.put("keywords", good.optString("keywords")).put("disprice", shop == null ? "" : shop.optString("disprice"))
					.put("isopen", shop == null ? "0" : shop.optString("isopen"))
					.put("startprice", shop == null ? "0" : shop.optString("startprice"))
					.put("totlenumber", "" + cartCount(backend, owner, shopid))
					.put("account", money(cartTotal(backend, owner, shopid)))
					.put("number", "" + cartNumber(backend, owner, shopid, good.getString("id")))
					.put("piclist", piclist);
			return page(answer, reviews, page);
		});
		backend.route("api/api_suggestlist.php", request -> {
			String shopid = request.get("shopid");
			String type = request.get("type");
			List<JSONObject> list = new ArrayList<>();
			int total = 0, good = 0, bad = 0;
			double service = 0, goods = 0;
			JSONArray all = backend.array("waimai_reviews");
			for (int i = all.length() - 1; i >= 0; i--) {
				JSONObject review = all.getJSONObject(i);
				if (!review.optString("shopid").equals(shopid)) {
					continue;
				}
				total++;
				service += Double.parseDouble(review.optString("star_service", "0"));
				goods += Double.parseDouble(review.optString("star_good", "0"));
				boolean isgood = review.optString("isgood").equals("1");
				if (isgood) {
					good++;
				} else {
					bad++;
				}
				// Filters: "" all, "1" satisfied, "2" not satisfied, "3" with a comment.
				if (type.equals("1") && !isgood || type.equals("2") && isgood
						|| type.equals("3") && review.optString("content").isEmpty()) {
					continue;
				}
				JSONArray evlist = new JSONArray();
				JSONArray evs = review.getJSONArray("evlist");
				for (int j = 0; j < evs.length(); j++) {
					JSONObject ev = evs.getJSONObject(j);
					evlist.put(new JSONObject().put("iswell", ev.optString("iswell")).put("title", ev.optString("title"))
							.put("content", ev.optString("content")));
				}
				double star = (Double.parseDouble(review.optString("star_service", "0"))
						+ Double.parseDouble(review.optString("star_good", "0"))) / 2;
				list.add(new JSONObject().put("avatar", review.optString("avatar"))
						.put("username", review.optString("username")).put("posttime", review.optString("posttime"))
						.put("star", String.format(Locale.US, "%.1f", star)).put("userlevel", review.optString("userlevel"))
						.put("content", review.optString("content")).put("recontent", review.optString("recontent"))
						.put("deliverytimes", review.optString("deliverytimes")).put("evlist", evlist));
			}
			// With no review yet the scores are "0", which the page shows as "no overall score".
			String servicestar = total == 0 ? "0" : String.format(Locale.US, "%.1f", service / total);
			String goodstar = total == 0 ? "0" : String.format(Locale.US, "%.1f", goods / total);
			String togetherstar = total == 0 ? "0" : String.format(Locale.US, "%.1f", (service + goods) / total / 2);
			JSONObject answer = Backend.message("1").put("togetherstar", togetherstar).put("servicestar", servicestar)
					.put("goodstar", goodstar).put("totlenumber", "" + total).put("goodnumber", "" + good)
					.put("badnumber", "" + bad);
			return page(answer, list, Math.max(1, request.getInt("page", 1)));
		});
		backend.route("api/api_car.php", request -> {
			// type "1" adds one of the dish, "2" takes one away (the row goes at 0).
			String shopid = request.get("shopid");
			JSONObject good = good(backend, request.get("pid"));
			if (good == null || !good.getString("shopid").equals(shopid)) {
				return Backend.message("0");
			}
			String owner = owner(request);
			JSONObject row = cartRow(backend, owner, shopid, request.get("pid"));
			if (request.get("type").equals("1")) {
				if (row == null) {
					backend.array("waimai_carts").put(new JSONObject().put("owner", owner).put("shopid", shopid)
							.put("pid", request.get("pid")).put("number", 1));
				} else {
					row.put("number", row.getInt("number") + 1);
				}
			} else if (request.get("type").equals("2")) {
				if (row == null) {
					return Backend.message("0");
				}
				row.put("number", row.getInt("number") - 1);
				if (row.getInt("number") <= 0) {
					remove(backend.array("waimai_carts"), row);
				}
			} else {
				return Backend.message("0");
			}
			return Backend.message("1");
		});
		backend.route("api/api_car_my.php", request -> {
			String owner = owner(request);
			String shopid = request.get("shopid");
			JSONArray list = new JSONArray();
			for (JSONObject row : cart(backend, owner, shopid)) {
				JSONObject good = good(backend, row.getString("pid"));
				list.put(new JSONObject().put("pid", row.getString("pid")).put("title", good.getString("title"))
						.put("number", "" + row.getInt("number")).put("salesprice", good.getString("salesprice")));
			}
			return Backend.message("1").put("account", money(cartTotal(backend, owner, shopid)))
					.put("number", "" + cartCount(backend, owner, shopid)).put("list", list);
		});
		backend.route("api/api_car_deleteall.php", request -> {
			clearCart(backend, owner(request), request.get("shopid"));
			return Backend.message("1");
		});
		WaiMaiOrderApi.register(backend);
	}

	/** The cart's owner: the user when one is sent, else the device. */
	static String owner(Backend.Request request) {
		String userid = request.get("userid");
		return !userid.isEmpty() && !userid.equals("0") ? "user:" + userid : "device:" + request.get("uuid");
	}

	/** A delivery shop: its entry of waimai_shops with the details of waimai_shopinfo; null if none. */
	static JSONObject shop(Backend backend, String shopid) throws Exception {
		JSONObject shop = null;
		JSONArray shops = backend.array("waimai_shops");
		for (int i = 0; shops != null && i < shops.length(); i++) {
			if (shops.getJSONObject(i).optString("id").equals(shopid)) {
				shop = new JSONObject(shops.getJSONObject(i).toString());
			}
		}
		JSONArray infos = backend.array("waimai_shopinfo");
		for (int i = 0; i < infos.length(); i++) {
			JSONObject info = infos.getJSONObject(i);
			if (info.optString("id").equals(shopid)) {
				if (shop == null) {
					shop = new JSONObject();
				}
				for (Iterator<String> keys = info.keys(); keys.hasNext();) {
					String key = keys.next();
					if (!shop.has(key)) {
						shop.put(key, info.get(key));
					}
				}
			}
		}
		return shop;
	}

	static JSONObject good(Backend backend, String id) throws Exception {
		JSONArray goods = backend.array("waimai_goods");
		for (int i = 0; i < goods.length(); i++) {
			if (goods.getJSONObject(i).getString("id").equals(id)) {
				return goods.getJSONObject(i);
			}
		}
		return null;
	}

	static List<JSONObject> goods(Backend backend, String shopid) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		JSONArray goods = backend.array("waimai_goods");
		for (int i = 0; i < goods.length(); i++) {
			if (goods.getJSONObject(i).getString("shopid").equals(shopid)) {
				list.add(goods.getJSONObject(i));
			}
		}
		return list;
	}

	/** The WaiMai shop collections, shared with the collections list (created when not seeded). */
	static JSONArray collects(Backend backend) throws Exception {
		if (backend.array("waimaicollects") == null) {
			backend.data.put("waimaicollects", new JSONArray());
		}
		return backend.array("waimaicollects");
	}

	static List<JSONObject> cart(Backend backend, String owner, String shopid) throws Exception {
		List<JSONObject> rows = new ArrayList<>();
		JSONArray carts = backend.array("waimai_carts");
		for (int i = 0; i < carts.length(); i++) {
			JSONObject row = carts.getJSONObject(i);
			if (row.getString("owner").equals(owner) && row.getString("shopid").equals(shopid)) {
				rows.add(row);
			}
		}
		return rows;
	}

	static JSONObject cartRow(Backend backend, String owner, String shopid, String pid) throws Exception {
		for (JSONObject row : cart(backend, owner, shopid)) {
			if (row.getString("pid").equals(pid)) {
				return row;
			}
		}
		return null;
	}

	static int cartNumber(Backend backend, String owner, String shopid, String pid) throws Exception {
		JSONObject row = cartRow(backend, owner, shopid, pid);
		return row == null ? 0 : row.getInt("number");
	}

	static int cartCount(Backend backend, String owner, String shopid) throws Exception {
		int count = 0;
		for (JSONObject row : cart(backend, owner, shopid)) {
			count += row.getInt("number");
		}
		return count;
	}

	/** The sum of price times count over the cart, in cents to keep it exact. */
	static long cartTotal(Backend backend, String owner, String shopid) throws Exception {
		long total = 0;
		for (JSONObject row : cart(backend, owner, shopid)) {
			total += cents(good(backend, row.getString("pid")).getString("salesprice")) * row.getInt("number");
		}
		return total;
	}

	static void clearCart(Backend backend, String owner, String shopid) throws Exception {
		for (JSONObject row : cart(backend, owner, shopid)) {
			remove(backend.array("waimai_carts"), row);
		}
	}

	static void remove(JSONArray array, JSONObject item) {
		for (int i = 0; i < array.length(); i++) {
			if (array.opt(i) == item) {
				array.remove(i);
				return;
			}
		}
	}

	static long cents(String amount) {
		return amount == null || amount.isEmpty() ? 0 : Math.round(Double.parseDouble(amount) * 100);
	}

	static String money(long cents) {
		return String.format(Locale.US, "%d.%02d", cents / 100, cents % 100);
	}

	/** Puts one page of the list (PAGE_SIZE a page, from 1) and its paging fields into the answer. */
	static JSONObject page(JSONObject answer, List<JSONObject> list, int page) throws Exception {
		JSONArray items = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) {
			items.put(list.get(i));
		}
		boolean more = list.size() > page * PAGE_SIZE;
		return answer.put("list", items).put("ispage", more ? "1" : "0").put("nextpage", "" + (page + 1));
	}

}
