/*
 * Part of the stand-in server (see Backend): group-buy orders (list by status and page, cancel, delete), their
 * payment details, payment from the balance with the pay password, whether a pay password is set, and reviews.
 * Orders are kept in "orders" (one object per order, with its user, goods, shop and status "checkinfo":
 * 1 unpaid, 2 paid, 3 done, 4 to review, 5 reviewed, 6 refunding, 7 refunded, -10 cancelled; ShopApi's json_pay
 * adds them too); reviews go to ShopApi's "comments" (one per reviewed order, with its shopid); red packets waiting
 * in "redpackets" (shown on the order list while not opened; WalletApi's json_activeadd opens them).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderApi {

	static final int PAGE = 10;

	static void register(Backend backend) {
		backend.route("interface/json_orderlist.php", request -> {
			JSONObject user = backend.user(request.get("userid").trim());
			if (user == null) {
				return Backend.message("0");
			}
			String checkinfo = request.get("checkinfo");
			JSONArray all = new JSONArray();
			JSONArray orders = backend.array("orders");
			// Newest first.
			for (int i = orders.length() - 1; i >= 0; i--) {
				JSONObject order = orders.getJSONObject(i);
				if (order.getInt("userid") == user.getInt("id") && shows(order.getString("checkinfo"), checkinfo)) {
					all.put(order);
				}
			}
			int page = Math.max(1, request.getInt("page", 1));
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * PAGE; i < all.length() && i < page * PAGE; i++) {
				JSONObject order = all.getJSONObject(i);
				JSONObject item = new JSONObject();
				for (String key : new String[]{"ordernumber", "checkinfo", "posttime", "profit", "title", "number",
						"shoptitle", "salesprice", "acount", "content", "picurl", "mobile"}) {
					item.put(key, order.optString(key));
				}
				item.put("check", order.optString("checkinfo"));
				list.put(item);
			}
			boolean more = all.length() > page * PAGE;
			JSONObject packet = redPacket(backend, user.getInt("id"));
			return Backend.message("1").put("orderlist", list)
					.put("ispage", more ? "1" : "0").put("nextpage", String.valueOf(more ? page + 1 : page))
					.put("isfirst", packet == null ? "0" : "1").put("coin", packet == null ? "" : packet.optString("coin"));
		});
		backend.route("interface/json_ordercancel.php", request -> {
			JSONObject order = order(backend, request.get("userid"), request.get("ordernumber"));
			// Only an unpaid order can be cancelled.
			if (order == null || !"1".equals(order.getString("checkinfo"))) {
				return Backend.message("0");
			}
			order.put("checkinfo", "-10");
			return Backend.message("1");
		});
		backend.route("interface/json_orderdelete.php", request -> {
			JSONObject order = order(backend, request.get("userid"), request.get("ordernumber"));
			// An unpaid order is cancelled first, not deleted.
			if (order == null || "1".equals(order.getString("checkinfo"))) {
				return Backend.message("0");
			}
			JSONArray orders = backend.array("orders");
			for (int i = 0; i < orders.length(); i++) {
				if (orders.getJSONObject(i) == order) {
					orders.remove(i);
					break;
				}
			}
			return Backend.message("1");
		});
		backend.route("interface/json_orderpayinfo.php", request -> {
			if (backend.user(request.get("userid").trim()) == null) {
				return Backend.message("0");
			}
			JSONObject order = order(backend, request.get("userid"), request.get("ordernumber"));
			// A code that is no order of the user's is an invalid code; an order no longer unpaid can't be paid.
			if (order == null) {
				return Backend.message("2");
			}
			if (!"1".equals(order.getString("checkinfo"))) {
				return Backend.message("0");
			}
			return Backend.message("1").put("ordernumber", order.getString("ordernumber"))
					.put("posttime", order.optString("posttime")).put("shoptitle", order.optString("shoptitle"))
					.put("acount", order.optString("acount")).put("profit", order.optString("profit"));
		});
		backend.route("interface/json_orderpayacount.php", request -> {
			JSONObject user = backend.user(request.get("userid").trim());
			JSONObject order = order(backend, request.get("userid"), request.get("ordernumber"));
			if (user == null || order == null || !"1".equals(order.getString("checkinfo"))) {
				return Backend.message("0");
			}
			// The app sends MD5(MD5(password)), the form the pay password is kept in.
			String paypassword = user.optString("paypassword");
			if (paypassword.isEmpty() || !paypassword.equals(request.get("password"))) {
				return Backend.message("2");
			}
			BigDecimal balance = new BigDecimal(user.optString("balance", "0"));
			BigDecimal acount = new BigDecimal(order.getString("acount"));
			if (balance.compareTo(acount) < 0) {
				return Backend.message("3");
			}
			user.put("balance", balance.subtract(acount).setScale(2).toPlainString());
			order.put("checkinfo", "2");
			return Backend.message("1");
		});
		backend.route("interface/json_checkusertype.php", request -> {
			JSONObject user = backend.user(request.get("userid").trim());
			if (user == null) {
				return Backend.message("0");
			}
			// Action "2" asks whether the pay password is set.
			return Backend.message(user.optString("paypassword").isEmpty() ? "2" : "1");
		});
		backend.route("interface/json_orderevaluate.php", request -> {
			JSONObject user = backend.user(request.get("userid").trim());
			JSONObject order = order(backend, request.get("userid"), request.get("ordernumber"));
			String checkinfo = order == null ? "" : order.getString("checkinfo");
			// A paid order, or one waiting for its review, is reviewed once.
			if (user == null || !("2".equals(checkinfo) || "4".equals(checkinfo))
					|| request.get("info").trim().isEmpty()) {
				return Backend.message("0");
			}
			int start = Math.max(1, Math.min(5, request.getInt("start", 5)));
			JSONArray piclist = new JSONArray();
			for (int i = 1; request.files.containsKey("pic" + i); i++) {
				piclist.put("upload/evaluate/" + order.getString("ordernumber") + "_" + i + ".jpg");
			}
			// The review is one of the shop's comments (ShopApi's "comments"), the newest first.
			JSONArray comments = backend.array("comments");
			int id = 0;
			for (int i = 0; i < comments.length(); i++) {
				id = Math.max(id, Integer.parseInt(comments.getJSONObject(i).getString("id")));
			}
			for (int i = comments.length(); i > 0; i--) {
				comments.put(i, comments.get(i - 1));
			}
			comments.put(0, new JSONObject()
					.put("id", String.valueOf(id + 1))
					.put("shopid", order.optString("shopid"))
					.put("ordernumber", order.getString("ordernumber"))
					.put("userid", user.getInt("id"))
					.put("userpic", user.optString("picurl"))
					.put("username", user.optString("nickname"))
					.put("userlevel", user.optString("level"))
					.put("start", String.valueOf(start))
					.put("posttime", now())
					.put("info", request.get("info").trim())
					.put("recontent", "")
					.put("piclist", piclist));
			order.put("checkinfo", "5");
			return Backend.message("1");
		});
	}

	/**
	 * Adds an unpaid order of number items of a goods for the user and gives its number; for the buy (json_pay.php)
	 * of the goods area. price and profit are per item.
	 */
	public static String create(Backend backend, int userid, String goodid, String shopid, String title,
			String shoptitle, String content, String price, String profit, String picurl, String mobile, int number) throws Exception {
		JSONArray orders = backend.array("orders");
		String ordernumber = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", orders.length() + 1);
		BigDecimal count = new BigDecimal(number);
		orders.put(new JSONObject()
				.put("ordernumber", ordernumber)
				.put("userid", userid)
				.put("goodid", goodid)
				.put("shopid", shopid)
				.put("title", title)
				.put("shoptitle", shoptitle)
				.put("content", content)
				.put("salesprice", price)
				.put("number", String.valueOf(number))
				.put("acount", new BigDecimal(price).multiply(count).setScale(2).toPlainString())
				.put("profit", new BigDecimal(profit).multiply(count).setScale(2).toPlainString())
				.put("picurl", picurl)
				.put("mobile", mobile)
				.put("posttime", now())
				.put("checkinfo", "1"));
		return ordernumber;
	}

	/** Whether an order in the status belongs under the filter: "" all, "4" every paid order not yet reviewed. */
	static boolean shows(String status, String filter) {
		if (filter.isEmpty()) {
			return true;
		}
		if ("4".equals(filter)) {
			return "2".equals(status) || "4".equals(status);
		}
		return filter.equals(status);
	}

	/** The user's order of that number, or null. */
	static JSONObject order(Backend backend, String userid, String ordernumber) throws Exception {
		JSONArray orders = backend.array("orders");
		for (int i = 0; i < orders.length(); i++) {
			JSONObject order = orders.getJSONObject(i);
			if (order.getString("ordernumber").equals(ordernumber.trim()) && String.valueOf(order.getInt("userid")).equals(userid.trim())) {
				return order;
			}
		}
		return null;
	}

	/** The user's red packet not yet opened, or null. */
	static JSONObject redPacket(Backend backend, int userid) throws Exception {
		JSONArray packets = backend.array("redpackets");
		for (int i = 0; i < packets.length(); i++) {
			JSONObject packet = packets.getJSONObject(i);
			if (packet.getInt("userid") == userid && !packet.optBoolean("opened")) {
				return packet;
			}
		}
		return null;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

}
