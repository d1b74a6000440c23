/*
 * Part of the stand-in server (see Backend): the wallet. Balances ("balance"), coins ("coin") and pay
 * passwords ("paypassword", MD5(MD5(password)) as the app sends it) are the user objects' fields;
 * bank cards, supported banks, phone top-ups and their records, recharge orders, coin moves, fans,
 * growth records and the pay password's security answers are this area's own keys; the red packets
 * are OrderApi's "redpackets" (the order list shows them while not opened).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

class WalletApi {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9][0-9]{9}$");
	private static final Pattern CARD = Pattern.compile("^[0-9]{16,19}$");
	private static final int PAGE = 10;

	static void register(Backend backend) {
		// Wallet totals: balance, coins and the number of bank cards.
		backend.route("interface/json_userwallet.php", request -> {
			JSONObject user = backend.user(request.get("userid"));
			if (user == null) {
				return Backend.message("0");
			}
			return Backend.message("1").put("acount", balance(user)).put("coin", coin(user))
					.put("number", String.valueOf(cards(backend, user).length()));
		});

		// Recharge: an unpaid order; the balance rises only once the payment is made.
		backend.route("interface/json_recharge.php", request -> {
			JSONObject user = backend.user(request.get("userid"));
			if (user == null) {
				return Backend.message("2");
			}
			BigDecimal money = amount(request.get("money"));
			if (money == null) {
				return Backend.message("0");
			}
			String ordernum = orderNumber("CZ");
			backend.array("rechargeorders").put(new JSONObject().put("ordernum", ordernum).put("userid", user.getInt("id"))
					.put("money", text(money)).put("paid", false).put("posttime", now()));
			return Backend.message("1").put("ordernum", ordernum);
		});

		// Phone top-up amounts.
		backend.route("interface/json_mobilefarelist.php", request -> {
			JSONArray list = new JSONArray();
			JSONArray fares = backend.array("mobilefares");
			for (int i = 0; i < fares.length(); i++) {
				JSONObject fare = fares.getJSONObject(i);
				list.put(new JSONObject().put("money", fare.getString("money")).put("profit", fare.getString("profit"))
						.put("tomoney", fare.getString("tomoney")));
			}
			return Backend.message("1").put("list", list);
		});

		// Phone top-up by Alipay or WeChat: checks the number and the amount, then gives an unpaid order.
		backend.route("interface/json_mobilecheckcharge.php", request -> {
			JSONObject user = backend.user(request.get("userid"));
			if (user == null) {
				return Backend.message("0");
			}
			if (!MOBILE.matcher(request.get("mobile")).matches()) {
				return Backend.message("3");
			}
			JSONObject fare = fare(backend, request.get("acount"));
			if (fare == null) {
				return Backend.message("4");
			}
			String ordernumber = orderNumber("HF");
			backend.array("mobileorders").put(new JSONObject().put("ordernumber", ordernumber).put("userid", user.getInt("id"))
					.put("mobile", request.get("mobile")).put("acount", fare.getString("money"))
					.put("profit", fare.getString("profit")).put("paid", false).put("posttime", now()));
			return Backend.message("1").put("ordernumber", ordernumber);
		});

		// Phone top-up from the balance: needs the pay password and a balance covering the price.
		backend.route("interface/json_mobilepay.php", request -> {
			JSONObject user = backend.user(request.get("userid"));
			if (user == null) {
				return Backend.message("0");
			}
			if (!MOBILE.matcher(request.get("mobile")).matches()) {
				return Backend.message("3");
			}
			JSONObject fare = fare(backend, request.get("acount"));
			if (fare == null) {
				return Backend.message("4");
			}
			if (user.optString("paypassword").isEmpty()) {
				return Backend.message("5");
			}
			if (!user.optString("paypassword").equals(request.get("password"))) {
				return Backend.message("6");
			}
			BigDecimal price = new BigDecimal(fare.getString("tomoney"));
			BigDecimal balance = new BigDecimal(balance(user));
			if (balance.compareTo(price) < 0) {
				return Backend.message("0");
			}
			user.put("balance", text(balance.subtract(price)));
			backend.array("mobilepays").put(new JSONObject().put("userid", user.getInt("id"))
					.put("mobile", request.get("mobile")).put("acount", fare.getString("money"))
					.put("checkinfo", "充值成功").put("profit", fare.getString("profit")).put("posttime", now()));
			return Backend.message("1");
		});

		// The user's top-up records, newest first, ten a page.
		backend.route("interface/json_mobilepaylist.php", request -> {
			JSONObject user = backend.user(request.get("userid"));
			if (user == null) {
				return Backend.message("0");
			}
			JSONArray mine = new JSONArray();
			JSONArray pays = backend.array("mobilepays");
			for (int i = pays.length() - 1; i >= 0; i--) {
				JSONObject pay = pays.getJSONObject(i);
				if (pay.getInt("userid") == user.getInt("id")) {
					mine.put(new JSONObject().put("mobile", pay.getString("mobile")).put("acount", pay.getString("acount"))
							.put("checkinfo", pay.getString("checkinfo")).put("profit", pay.getString("profit"))
							.put("posttime", pay.getString("posttime")));
				}
			}
			return Backend.page(mine, request, PAGE);
		});

		// Coins to a bank card of the user's: at least 100, waits for review.
		backend.route("interface/json_cointomoney.php", request -> {
			JSONObject user = backend.user(request.get("userid"));
			if (user == null) {
				return Backend.message("3");
			}
			BigDecimal coin = amount(request.get("coin"));
			JSONObject card = card(backend, user, request.get("bankid"));
			if (coin == null || card == null) {
				return Backend.message("0");
			}
			if (!payPassword(user, request.get("password"))) {
				return Backend.message("2");
			}
			if (coin.compareTo(new BigDecimal(100)) < 0) {
				return Backend.message("5");
			}
			String refused = takeCoins(user, coin);
			if (refused != null) {
				return Backend.message(refused);
			}
			backend.array("coinmoves").put(new JSONObject().put("userid", user.getInt("id")).put("to", "bank")
					.put("bankid", card.getString("bankid")).put("coin", text(coin)).put("state", "待审核").put("posttime", now()));
			return Backend.message("1");
		});

		// Coins to the user's own balance.
		backend.route("interface/json_cointoacount.php", request -> {
			JSONObject user = backend.user(request.get("userid"));
			if (user == null) {
				return Backend.message("3");
			}
			BigDecimal coin = amount(request.get("coin"));
			if (coin == null) {
				return Backend.message("0");
			}
			if (!payPassword(user, request.get("password"))) {
				return Backend.message("2");
			}
			String refused = takeCoins(user, coin);
			if (refused != null) {
				return Backend.message(refused);
			}
			user.put("balance", text(new BigDecimal(balance(user)).add(coin)));
			backend.array("coinmoves").put(new JSONObject().put("userid", user.getInt("id")).put("to", "balance")
					.put("coin", text(coin)).put("posttime", now()));
			return Backend.message("1");
		});

		// Coins to another user, found by mobile whose nickname must match.
		backend.route("interface/json_cointofriend.php", request -> {
			JSONObject user = backend.user(request.get("userid"));
			JSONObject friend = null;
			JSONArray users = backend.array("users");
			for (int i = 0; i < users.length(); i++) {
				if (users.getJSONObject(i).optString("mobile").equals(request.get("mobile"))) {
					friend = users.getJSONObject(i);
				}
			}
			if (user == null || friend == null || !friend.optString("nickname").equals(request.get("name").trim())) {
				return Backend.message("3");
			}
			BigDecimal coin = amount(request.get("coin"));
			if (coin == null || friend == user) {
				return Backend.message("0");
			}
			if (!payPassword(user, request.get("password"))) {
				return Backend.message("2");
			}
			String refused = takeCoins(user, coin);
			if (refused != null) {
				return Backend.message(refused);
			}
			friend.put("coin", text(new BigDecimal(coin(friend)).add(coin)));
			backend.array("coinmoves").put(new JSONObject().put("userid", user.getInt("id")).put("to", "friend")
					.put("friendid", friend.getInt("id")).put("coin", text(coin)).put("content", request.get("content"))
					.put("posttime", now()));
			return Backend.message("1");
		});

		// The user's bank cards.
		backend.route("interface/json_userbank.php", request -> {
			JSONObject user = backend.user(request.get("userid"));
			if (user == null) {
				return Backend.message("0");
			}
			JSONArray list = new JSONArray();
			JSONArray cards = cards(backend, user);
			for (int i = 0; i < cards.length(); i++) {
				JSONObject card = cards.getJSONObject(i);
				JSONObject bank = bank(backend, card.getString("supportbankid"));
				list.put(new JSONObject().put("type", bank.getString("type").equals("1") ? "储蓄卡" : "信用卡")
						.put("bankid", card.getString("bankid")).put("banknumber", card.getString("banknumber"))
						.put("bankname", bank.getString("title")).put("bankpic", bank.getString("picurl")));
			}
			return Backend.message("1").put("list", list);
		});

		// Adds a card: digits only, 16-19 long, of a supported bank (by its leading digits), not yet added.
		backend.route("interface/json_bandadd.php", request -> {
			JSONObject user = backend.user(request.get("userid"));
			String number = request.get("banknumber").replace(" ", "");
			if (user == null || request.get("name").trim().isEmpty()) {
				return Backend.message("0");
			}
			if (!CARD.matcher(number).matches()) {
				return Backend.message("4");
			}
			JSONObject bank = null;
			JSONArray banks = backend.array("supportbanks");
			for (int i = 0; i < banks.length(); i++) {
				if (number.startsWith(banks.getJSONObject(i).getString("prefix"))) {
					bank = banks.getJSONObject(i);
				}
			}
			if (bank == null) {
				return Backend.message("3");
			}
			JSONArray all = backend.array("bankcards");
			int next = 1;
			for (int i = 0; i < all.length(); i++) {
				JSONObject card = all.getJSONObject(i);
				if (card.getInt("userid") == user.getInt("id") && card.getString("banknumber").equals(number)) {
					return Backend.message("2");
				}
				next = Math.max(next, Integer.parseInt(card.getString("bankid")) + 1);
			}
			all.put(new JSONObject().put("bankid", String.valueOf(next)).put("userid", user.getInt("id"))
					.put("name", request.get("name").trim()).put("banknumber", number).put("supportbankid", bank.getString("id")));
			return Backend.message("1");
		});

		// Deletes one of the user's cards.
		backend.route("interface/json_banddelete.php", request -> {
			JSONObject user = backend.user(request.get("userid"));
			JSONObject card = user == null ? null : card(backend, user, request.get("bankid"));
			if (card == null) {
				return Backend.message("0");
			}
			JSONArray all = backend.array("bankcards");
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i) == card) {
					all.remove(i);
					break;
				}
			}
			return Backend.message("1");
		});

		// Supported banks of a type: "1" debit cards, "2" credit cards.
		backend.route("interface/json_supportbank.php", request -> {
			JSONArray banklist = new JSONArray();
			JSONArray banks = backend.array("supportbanks");
			for (int i = 0; i < banks.length(); i++) {
				JSONObject bank = banks.getJSONObject(i);
				if (bank.getString("type").equals(request.get("type"))) {
					banklist.put(new JSONObject().put("id", bank.getString("id")).put("title", bank.getString("title"))
							.put("picurl", bank.getString("picurl")));
				}
			}
			return Backend.message("1").put("banklist", banklist);
		});

		// Sets the first pay password with its security answer; a set one is changed or recovered instead.
		backend.route("interface/json_paypassword.php", request -> {
			JSONObject user = backend.user(request.get("userid"));
			if (user == null) {
				return Backend.message("2");
			}
			if (request.get("password").isEmpty() || request.get("info").trim().isEmpty()
					|| !user.optString("paypassword").isEmpty()) {
				return Backend.message("0");
			}
			user.put("paypassword", request.get("password"));
			backend.data.getJSONObject("paysecrecy").put(String.valueOf(user.getInt("id")), request.get("info").trim());
			return Backend.message("1");
		});

		// Checks the pay password's security answer.
		backend.route("interface/json_secrecyback.php", request -> {
			JSONObject user = backend.user(request.get("userid"));
			if (user == null) {
				return Backend.message("3");
			}
			String answer = backend.data.getJSONObject("paysecrecy").optString(String.valueOf(user.getInt("id")));
			if (answer.isEmpty()) {
				return Backend.message("4");
			}
			return Backend.message(answer.equals(request.get("info").trim()) ? "1" : "2");
		});

		// The red packet: its coins go to the user once (the user's packet of OrderApi's "redpackets").
		backend.route("interface/json_activeadd.php", request -> {
			JSONObject user = backend.user(request.get("userid"));
			JSONObject packet = user == null ? null : OrderApi.redPacket(backend, user.getInt("id"));
			if (packet == null) {
				return Backend.message("0");
			}
			packet.put("opened", true);
			user.put("coin", text(new BigDecimal(coin(user)).add(new BigDecimal(packet.getString("coin")))));
			return Backend.message("1");
		});

		// Fans: the users ("1": the users whose invitemobile is this user's) or merchants ("2": "fans") the user
		// invited, with both counts.
		backend.route("interface/json_fans.php", request -> {
			JSONObject user = backend.user(request.get("userid"));
			if (user == null) {
				return Backend.message("0");
			}
			int users = 0;
			int shops = 0;
			JSONArray list = new JSONArray();
			for (JSONObject invited : MainApi.list(backend.array("users"))) {
				if (!invited.optString("invitemobile").equals(user.getString("mobile"))) {
					continue;
				}
				users++;
				if ("1".equals(request.get("action"))) {
					list.put(new JSONObject().put("mobile", invited.getString("mobile")).put("name", invited.getString("nickname"))
							.put("coin", invited.optString("invitecoin", "0.00")));
				}
			}
			JSONArray fans = backend.array("fans");
			for (int i = 0; i < fans.length(); i++) {
				JSONObject fan = fans.getJSONObject(i);
				if (fan.getInt("userid") != user.getInt("id")) {
					continue;
				}
				if (fan.getString("type").equals("1")) {
					users++;
				} else {
					shops++;
				}
				if (fan.getString("type").equals(request.get("action"))) {
					list.put(new JSONObject().put("mobile", fan.getString("mobile")).put("name", fan.getString("name"))
							.put("coin", fan.getString("coin")));
				}
			}
			return Backend.message("1").put("usernumber", String.valueOf(users)).put("shopnumber", String.valueOf(shops))
					.put("list", list);
		});

		// Member guide: growth value against the next level, and the growth records.
		backend.route("interface/json_userway.php", request -> {
			JSONObject user = backend.user(request.get("userid"));
			if (user == null) {
				return Backend.message("0");
			}
			int now = Integer.parseInt(user.optString("levelvalue", "0").isEmpty() ? "0" : user.optString("levelvalue", "0"));
			JSONArray levels = backend.array("levels");
			int total = levels.getJSONObject(levels.length() - 1).getInt("number");
			for (int i = levels.length() - 1; i >= 0; i--) {
				if (levels.getJSONObject(i).getInt("number") > now) {
					total = levels.getJSONObject(i).getInt("number");
				}
			}
			JSONArray list = new JSONArray();
			JSONArray growth = backend.array("growth");
			for (int i = 0; i < growth.length(); i++) {
				JSONObject record = growth.getJSONObject(i);
				if (record.getInt("userid") == user.getInt("id")) {
					list.put(new JSONObject().put("title", record.getString("title")).put("posttime", record.getString("posttime"))
							.put("number", record.getString("number")));
				}
			}
			return Backend.message("1").put("nowlevel", String.valueOf(now)).put("needlevel", String.valueOf(Math.max(0, total - now)))
					.put("totlelevel", String.valueOf(total)).put("list", list);
		});
	}

	private static String balance(JSONObject user) {
		return user.optString("balance", "0.00").isEmpty() ? "0.00" : user.optString("balance", "0.00");
	}

	private static String coin(JSONObject user) {
		return user.optString("coin", "0.00").isEmpty() ? "0.00" : user.optString("coin", "0.00");
	}

	private static boolean payPassword(JSONObject user, String password) {
		return !user.optString("paypassword").isEmpty() && user.optString("paypassword").equals(password);
	}

	/** Takes the coins from the user; "4" when the user holds fewer. */
	private static String takeCoins(JSONObject user, BigDecimal coin) throws Exception {
		BigDecimal held = new BigDecimal(coin(user));
		if (held.compareTo(coin) < 0) {
			return "4";
		}
		user.put("coin", text(held.subtract(coin)));
		return null;
	}

	/** A positive amount with at most two decimals, or null. */
	private static BigDecimal amount(String text) {
		try {
			BigDecimal amount = new BigDecimal(text.trim());
			return amount.signum() > 0 && amount.scale() <= 2 ? amount : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String text(BigDecimal amount) {
		return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static JSONObject fare(Backend backend, String money) throws Exception {
		JSONArray fares = backend.array("mobilefares");
		for (int i = 0; i < fares.length(); i++) {
			if (fares.getJSONObject(i).getString("money").equals(money)) {
				return fares.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONArray cards(Backend backend, JSONObject user) throws Exception {
		JSONArray mine = new JSONArray();
		JSONArray all = backend.array("bankcards");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getInt("userid") == user.getInt("id")) {
				mine.put(all.getJSONObject(i));
			}
		}
		return mine;
	}

	private static JSONObject card(Backend backend, JSONObject user, String bankid) throws Exception {
		JSONArray mine = cards(backend, user);
		for (int i = 0; i < mine.length(); i++) {
			if (mine.getJSONObject(i).getString("bankid").equals(bankid)) {
				return mine.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject bank(Backend backend, String id) throws Exception {
		JSONArray banks = backend.array("supportbanks");
		for (int i = 0; i < banks.length(); i++) {
			if (banks.getJSONObject(i).getString("id").equals(id)) {
				return banks.getJSONObject(i);
			}
		}
		return null;
	}

	private static String orderNumber(String prefix) {
		return prefix + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

}
