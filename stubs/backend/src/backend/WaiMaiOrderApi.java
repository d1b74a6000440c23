/*
 * Part of the stand-in server (see Backend): WaiMai orders. Confirming (api_confirm_order) and
 * placing (api_orderdone) an order from the user's cart in a shop to a delivery address, paying it
 * from the balance with the pay password (api_balancepay), the list and details (api_orderlist,
 * api_orderinfo), cancelling, deleting, confirming receipt with the pay password (api_confirm),
 * asking for a refund with a reason (api_order_reason, api_orderrefused) and reviewing
 * (api_suggest). Orders are kept per user in waimai_orders.
 *
 * checkinfo: 1 waiting for payment, 2 paid, 3 accepted by the shop, 4 received (to review),
 * 5 reviewed, 6 refund asked, 7 refunded, 8 refund refused, -10 cancelled. The shop's side is not
 * in the app: here the shop accepts a paid order, and refunds an order whose refund was asked,
 * waimai_shop_delay seconds later (a refund of a balance payment goes back to the balance).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class WaiMaiOrderApi {

	static void register(Backend backend) {
		backend.route("api/api_confirm_order.php", request -> {
			String userid = request.get("userid");
			String shopid = request.get("shopid");
			JSONObject shop = WaiMaiShopApi.shop(backend, shopid);
			List<JSONObject> cart = WaiMaiShopApi.cart(backend, "user:" + userid, shopid);
			if (backend.user(userid) == null || shop == null || cart.isEmpty()) {
				return Backend.message("0");
			}
			JSONArray goodlist = new JSONArray();
			long fenrun = 0;
			for (JSONObject row : cart) {
				JSONObject good = WaiMaiShopApi.good(backend, row.getString("pid"));
				goodlist.put(new JSONObject().put("pid", row.getString("pid")).put("title", good.getString("title"))
						.put("salesprice", good.getString("salesprice")).put("number", "" + row.getInt("number")));
				fenrun += WaiMaiShopApi.cents(good.optString("fenrun")) * row.getInt("number");
			}
			long account = WaiMaiShopApi.cartTotal(backend, "user:" + userid, shopid)
					+ WaiMaiShopApi.cents(shop.optString("disprice"));
			// The delivery times offered: the next four half hours.
			JSONArray timelist = new JSONArray();
			Calendar time = Calendar.getInstance();
			time.set(Calendar.MINUTE, time.get(Calendar.MINUTE) < 30 ? 30 : 60);
			for (int i = 0; i < 4; i++) {
				timelist.put(new JSONObject().put("posttime", new SimpleDateFormat("HH:mm").format(time.getTime())));
				time.add(Calendar.MINUTE, 30);
			}
			// The user's default address, else the first one, else none ("").
			JSONObject address = null;
			for (JSONObject a : addresses(backend, userid)) {
				if (address == null || a.optString("type").equals("1") && !address.optString("type").equals("1")) {
					address = a;
				}
			}
			return Backend.message("1").put("addressid", address == null ? "" : address.optString("id"))
					.put("name", address == null ? "" : address.optString("name"))
					.put("mobile", address == null ? "" : address.optString("mobile"))
					.put("address", address == null ? "" : address.optString("address"))
					.put("doornumber", address == null ? "" : address.optString("doornumber"))
					.put("timelist", timelist).put("goodlist", goodlist)
					.put("account", WaiMaiShopApi.money(account)).put("disprice", shop.optString("disprice"))
					.put("fenrun", WaiMaiShopApi.money(fenrun));
		});
		backend.route("api/api_orderdone.php", request -> {
			String userid = request.get("userid");
			String shopid = request.get("shopid");
			JSONObject shop = WaiMaiShopApi.shop(backend, shopid);
			List<JSONObject> cart = WaiMaiShopApi.cart(backend, "user:" + userid, shopid);
			JSONObject address = null;
			for (JSONObject a : addresses(backend, userid)) {
				if (a.optString("id").equals(request.get("addressid"))) {
					address = a;
				}
			}
			if (backend.user(userid) == null || shop == null || cart.isEmpty() || address == null
					|| !shop.optString("isopen").equals("1")) {
				return Backend.message("0");
			}
			JSONArray goods = new JSONArray();
			long fenrun = 0;
			int number = 0;
			for (JSONObject row : cart) {
				JSONObject good = WaiMaiShopApi.good(backend, row.getString("pid"));
				goods.put(new JSONObject().put("goodid", row.getString("pid")).put("name", good.getString("title"))
						.put("price", good.getString("salesprice")).put("number", "" + row.getInt("number")));
				fenrun += WaiMaiShopApi.cents(good.optString("fenrun")) * row.getInt("number");
				number += row.getInt("number");
			}
			// The total is the server's: the cart and the shop's delivery fee.
			long account = WaiMaiShopApi.cartTotal(backend, "user:" + userid, shopid)
					+ WaiMaiShopApi.cents(shop.optString("disprice"));
			JSONArray orders = backend.array("waimai_orders");
			int id = orders.length() + 1;
			String ordernumber = "WM" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
			orders.put(new JSONObject().put("orderid", "" + id).put("ordernumber", ordernumber).put("userid", userid)
					.put("shopid", shopid).put("name", address.optString("name")).put("mobile", address.optString("mobile"))
					.put("address", (address.optString("address") + " " + address.optString("doornumber")).trim())
					.put("ordertime", request.get("ordertime")).put("info", request.get("info"))
					.put("disprice", shop.optString("disprice")).put("account", WaiMaiShopApi.money(account))
					.put("fenrun", WaiMaiShopApi.money(fenrun)).put("number", "" + number).put("goods", goods)
					.put("posttime", now()).put("checkinfo", "1").put("paytype", "").put("shoprefused", "")
					.put("refundinfo", "").put("deleted", false));
			WaiMaiShopApi.clearCart(backend, "user:" + userid, shopid);
			return Backend.message("1").put("orderid", "" + id).put("ordernumber", ordernumber)
					.put("account", WaiMaiShopApi.money(account)).put("fenrun", WaiMaiShopApi.money(fenrun));
		});
		backend.route("api/api_balancepay.php", request -> {
			// "2" wrong pay password, "3" balance too low, "0" no such unpaid order.
			JSONObject user = backend.user(request.get("userid"));
			JSONObject order = order(backend, request.get("userid"), request.get("orderid"));
			if (user == null || order == null || !order.getString("checkinfo").equals("1")) {
				return Backend.message("0");
			}
			if (user.optString("paypassword").isEmpty() || !user.optString("paypassword").equals(request.get("password"))) {
				return Backend.message("2");
			}
			long balance = WaiMaiShopApi.cents(user.optString("balance"));
			long account = WaiMaiShopApi.cents(order.getString("account"));
			if (balance < account) {
				return Backend.message("3");
			}
			user.put("balance", WaiMaiShopApi.money(balance - account));
			order.put("checkinfo", "2").put("paytype", "3").put("changed", System.currentTimeMillis());
			return Backend.message("1");
		});
		backend.route("api/api_orderlist.php", request -> {
			List<JSONObject> list = new ArrayList<>();
			JSONArray orders = backend.array("waimai_orders");
			for (int i = orders.length() - 1; i >= 0; i--) {
				JSONObject order = orders.getJSONObject(i);
				if (!order.getString("userid").equals(request.get("userid")) || order.getBoolean("deleted")) {
					continue;
				}
				shopActs(backend, order);
				JSONObject shop = WaiMaiShopApi.shop(backend, order.getString("shopid"));
				list.add(new JSONObject().put("orderid", order.getString("orderid"))
						.put("ordernumber", order.getString("ordernumber")).put("posttime", order.getString("posttime"))
						.put("checkinfo", order.getString("checkinfo")).put("avatar", shop.optString("avatar"))
						.put("title", shop.optString("title")).put("keywords", shop.optString("keywords"))
						.put("number", order.getString("number")).put("account", order.getString("account"))
						.put("fenrun", order.getString("fenrun")));
			}
			return WaiMaiShopApi.page(Backend.message("1"), list, Math.max(1, request.getInt("page", 1)));
		});
		backend.route("api/api_orderinfo.php", request -> {
			JSONObject order = order(backend, request.get("userid"), request.get("orderid"));
			if (order == null) {
				return Backend.message("0");
			}
			shopActs(backend, order);
			JSONObject shop = WaiMaiShopApi.shop(backend, order.getString("shopid"));
			return Backend.message("1").put("shopid", order.getString("shopid")).put("title", shop.optString("title"))
					.put("telephone", shop.optString("telephone")).put("account", order.getString("account"))
					.put("ordernumber", order.getString("ordernumber")).put("name", order.getString("name"))
					.put("mobile", order.getString("mobile")).put("address", order.getString("address"))
					.put("paytype", order.getString("paytype")).put("posttime", order.getString("posttime"))
					.put("shoprefused", order.getString("shoprefused")).put("checkinfo", order.getString("checkinfo"))
					.put("fenrun", order.getString("fenrun")).put("disprice", order.getString("disprice"))
					.put("ordertime", order.getString("ordertime")).put("info", order.getString("info"))
					.put("orderlist", order.getJSONArray("goods"));
		});
		backend.route("api/api_ordercancel.php", request -> {
			// Only an unpaid order can be cancelled.
			JSONObject order = order(backend, request.get("userid"), request.get("orderid"));
			if (order == null || !order.getString("checkinfo").equals("1")) {
				return Backend.message("0");
			}
			order.put("checkinfo", "-10");
			return Backend.message("1");
		});
		backend.route("api/api_orderdeleted.php", request -> {
			// Only a finished order goes: cancelled, received, reviewed, refunded or refund refused.
			JSONObject order = order(backend, request.get("userid"), request.get("orderid"));
			if (order != null) {
				shopActs(backend, order);
			}
			if (order == null || !Arrays.asList("-10", "4", "5", "7", "8").contains(order.getString("checkinfo"))) {
				return Backend.message("0");
			}
			order.put("deleted", true);
			return Backend.message("1");
		});
		backend.route("api/api_confirm.php", request -> {
			// Receipt of an accepted order (or one whose refund was refused), with the pay password;
			// the app sends the order number here.
			JSONObject user = backend.user(request.get("userid"));
			JSONObject order = order(backend, request.get("userid"), request.get("orderid"));
			if (order != null) {
				shopActs(backend, order);
			}
			if (user == null || order == null
					|| !(order.getString("checkinfo").equals("3") || order.getString("checkinfo").equals("8"))) {
				return Backend.message("0");
			}
			if (user.optString("paypassword").isEmpty() || !user.optString("paypassword").equals(request.get("pwd"))) {
				return Backend.message("2");
			}
			order.put("checkinfo", "4");
			return Backend.message("1");
		});
		backend.route("api/api_order_reason.php", request -> {
			JSONArray list = new JSONArray();
			JSONArray reasons = backend.array("waimai_refund_reasons");
			for (int i = 0; i < reasons.length(); i++) {
				list.put(new JSONObject().put("id", reasons.getJSONObject(i).getString("id"))
						.put("title", reasons.getJSONObject(i).getString("title")));
			}
			return Backend.message("1").put("list", list);
		});
		backend.route("api/api_orderrefused.php", request -> {
			// A refund can be asked for a paid order until it is received; "2" for any other state.
			JSONObject order = order(backend, request.get("userid"), request.get("orderid"));
			if (order == null || request.get("info").isEmpty()) {
				return Backend.message("0");
			}
			shopActs(backend, order);
			if (!order.getString("checkinfo").equals("2") && !order.getString("checkinfo").equals("3")) {
				return Backend.message("2");
			}
			order.put("checkinfo", "6").put("refundinfo", request.get("info")).put("changed", System.currentTimeMillis());
			return Backend.message("1");
		});
		backend.route("api/api_suggest.php", request -> {
			// A received order is reviewed once: stars for service and goods, satisfied or not, a
			// comment, and a like ("1") or not ("0") with a comment per dish.
			JSONObject user = backend.user(request.get("userid"));
			JSONObject order = order(backend, request.get("userid"), request.get("orderid"));
			if (user == null || order == null || !order.getString("checkinfo").equals("4")
					|| request.get("content").isEmpty()) {
				return Backend.message("0");
			}
			JSONArray evlist = new JSONArray();
			JSONArray list = new JSONArray(request.get("list").isEmpty() ? "[]" : request.get("list"));
			for (int i = 0; i < list.length(); i++) {
				JSONObject ev = list.getJSONObject(i);
				JSONObject good = WaiMaiShopApi.good(backend, ev.optString("goodid"));
				evlist.put(new JSONObject().put("goodid", ev.optString("goodid"))
						.put("title", good == null ? "" : good.getString("title")).put("iswell", ev.optString("iswell"))
						.put("content", ev.optString("content")));
			}
			JSONArray reviews = backend.array("waimai_reviews");
			reviews.put(new JSONObject().put("id", "" + (reviews.length() + 1)).put("shopid", order.getString("shopid"))
					.put("orderid", order.getString("orderid")).put("userid", request.get("userid"))
					.put("username", user.optString("nickname")).put("avatar", user.optString("picurl"))
					.put("userlevel", user.optString("level")).put("posttime", now())
					.put("star_service", stars(request.get("star_service")))
					.put("star_good", stars(request.get("star_good"))).put("isgood", request.get("isgood").equals("0") ? "0" : "1")
					.put("content", request.get("content")).put("recontent", "").put("deliverytimes", "")
					.put("evlist", evlist));
			order.put("checkinfo", "5");
			return Backend.message("1");
		});
	}

	/** The user's order by its id or its order number; null if none (or deleted). */
	static JSONObject order(Backend backend, String userid, String orderid) throws Exception {
		JSONArray orders = backend.array("waimai_orders");
		for (int i = 0; i < orders.length(); i++) {
			JSONObject order = orders.getJSONObject(i);
			if (order.getString("userid").equals(userid) && !order.getBoolean("deleted")
					&& (order.getString("orderid").equals(orderid) || order.getString("ordernumber").equals(orderid))) {
				return order;
			}
		}
		return null;
	}

	/**
	 * What the shop does with the order by now: waimai_shop_delay seconds after payment it accepts
	 * it (2 to 3); as long after a refund was asked it refunds it (6 to 7), to the balance when it was
	 * paid from there.
	 */
	static void shopActs(Backend backend, JSONObject order) throws Exception {
		long delay = backend.data.optLong("waimai_shop_delay", 0) * 1000;
		if (System.currentTimeMillis() - order.optLong("changed", 0) < delay) {
			return;
		}
		if (order.getString("checkinfo").equals("2")) {
			order.put("checkinfo", "3");
		} else if (order.getString("checkinfo").equals("6")) {
			order.put("checkinfo", "7");
			JSONObject user = backend.user(order.getString("userid"));
			if (order.getString("paytype").equals("3") && user != null) {
				user.put("balance", WaiMaiShopApi.money(WaiMaiShopApi.cents(user.optString("balance"))
						+ WaiMaiShopApi.cents(order.getString("account"))));
			}
		}
	}

	/**
	 * The user's delivery addresses: the rows of the address book (the top-level list whose rows
	 * carry a doornumber) with this userid.
	 */
	static List<JSONObject> addresses(Backend backend, String userid) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		JSONArray names = backend.data.names();
		for (int n = 0; n < names.length(); n++) {
			JSONArray rows = backend.data.optJSONArray(names.getString(n));
			for (int i = 0; rows != null && i < rows.length(); i++) {
				JSONObject row = rows.optJSONObject(i);
				if (row != null && row.has("doornumber") && String.valueOf(row.opt("userid")).equals(userid)) {
					list.add(row);
				}
			}
		}
		return list;
	}

	/** Stars sent as the rating bar's float ("4.0"), kept whole from 0 to 5. */
	static String stars(String value) {
		try {
			return "" + Math.max(0, Math.min(5, Math.round(Float.parseFloat(value))));
		} catch (NumberFormatException e) {
			return "5";
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

}
