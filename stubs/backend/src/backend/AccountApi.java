/*
 * Part of the stand-in server (see Backend): accounts. Verification codes, registration, login,
 * forgotten and changed passwords, nickname, avatar upload and the growth levels, on the seeded
 * "users" (changed and added to at run time). Own keys: "codes" (mobile -> last code sent),
 * "pwdtypes" (user id -> strength of the login password as the app sends it: "1" weak, "2" strong),
 * "avatars" (user id -> the uploaded picture) and "levels" (growth needed for each level).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.Random;

class AccountApi {

	private static final Random RANDOM = new Random();

	static void register(Backend backend) {
		// action "1": registration, the mobile must be new; "2": forgotten password, it must exist.
		backend.route("interface/json_getcode.php", request -> {
			String mobile = request.get("mobile");
			JSONObject user = user(backend, "mobile", mobile);
			String action = request.get("action");
			if (mobile.isEmpty() || !(action.equals("1") || action.equals("2"))) {
				return Backend.message("0");
			}
			if (action.equals("1") && user != null) {
				return Backend.message("2");
			}
			if (action.equals("2") && user == null) {
				return Backend.message("3");
			}
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			backend.data.getJSONObject("codes").put(mobile, code);
			JSONObject answer = Backend.message("1").put("code", code);
			return user == null ? answer : answer.put("userid", String.valueOf(user.getInt("id")));
		});
		// Only a mobile that was sent a code registers; the code is used up.
		backend.route("interface/json_regin.php", request -> {
			String mobile = request.get("mobile");
			String invitemobile = request.get("invitemobile");
			if (user(backend, "mobile", mobile) != null) {
				return Backend.message("2");
			}
			if (!invitemobile.isEmpty() && user(backend, "mobile", invitemobile) == null) {
				return Backend.message("3");
			}
			if (!backend.data.getJSONObject("codes").has(mobile) || request.get("password").isEmpty()) {
				return Backend.message("0");
			}
			backend.data.getJSONObject("codes").remove(mobile);
			JSONArray users = backend.array("users");
			int id = 0;
			for (int i = 0; i < users.length(); i++) {
				id = Math.max(id, users.getJSONObject(i).getInt("id"));
			}
			id++;
			users.put(new JSONObject().put("id", id).put("mobile", mobile).put("password", request.get("password"))
					.put("paypassword", "").put("nickname", request.get("name"))
					.put("sex", request.get("sex").equals("女") ? "2" : "1").put("picurl", "").put("level", "0")
					.put("levelvalue", "0").put("balance", "0.00").put("coin", "0.00").put("invitemobile", invitemobile));
			backend.data.getJSONObject("pwdtypes").put(String.valueOf(id), request.get("type"));
			return Backend.message("1").put("userid", String.valueOf(id));
		});
		backend.route("interface/json_login.php", request -> {
			JSONObject user = user(backend, "mobile", request.get("mobile"));
			if (user == null) {
				return Backend.message("2");
			}
			if (request.get("password").isEmpty() || !request.get("password").equals(user.optString("password"))) {
				return Backend.message("3");
			}
			return Backend.message("1").put("userid", String.valueOf(user.getInt("id")));
		});
		// action "1": a new login password after a code was sent to the user's mobile (the code is
		// used up); action "2": a new pay password.
		backend.route("interface/json_passwordupdate.php", request -> {
			JSONObject user = user(backend, "id", request.get("userid"));
			String password = request.get("password");
			if (user == null || password.isEmpty()) {
				return Backend.message("0");
			}
			if (request.get("action").equals("1")) {
				JSONObject codes = backend.data.getJSONObject("codes");
				if (!codes.has(user.getString("mobile"))) {
					return Backend.message("0");
				}
				codes.remove(user.getString("mobile"));
				user.put("password", password);
			} else if (request.get("action").equals("2")) {
				user.put("paypassword", password);
			} else {
				return Backend.message("0");
			}
			return Backend.message("1");
		});
		// action "1": login password, "2": pay password; the old one must match.
		backend.route("interface/json_pwdupdate.php", request -> {
			JSONObject user = user(backend, "id", request.get("userid"));
			if (user == null) {
				return Backend.message("3");
			}
			String field = request.get("action").equals("1") ? "password" : request.get("action").equals("2") ? "paypassword" : null;
			if (field == null || request.get("newpwd").isEmpty()) {
				return Backend.message("0");
			}
			if (!request.get("oldpwd").equals(user.optString(field))) {
				return Backend.message("2");
			}
			user.put(field, request.get("newpwd"));
			if (field.equals("password")) {
				backend.data.getJSONObject("pwdtypes").put(String.valueOf(user.getInt("id")), request.get("type"));
			}
			return Backend.message("1");
		});
		backend.route("interface/json_username.php", request -> {
			JSONObject user = user(backend, "id", request.get("userid"));
			String name = request.get("name").trim();
			if (user == null || name.isEmpty()) {
				return Backend.message("0");
			}
			user.put("nickname", name);
			return Backend.message("1").put("name", name);
		});
		// The picture comes as Base64 JPEG text; it is kept under the user's new picurl.
		backend.route("interface/json_userpic.php", request -> {
			JSONObject user = user(backend, "id", request.get("userid"));
			byte[] picture;
			try {
				picture = Base64.getMimeDecoder().decode(request.get("picurl"));
			} catch (IllegalArgumentException e) {
				picture = new byte[0];
			}
			if (user == null || picture.length == 0) {
				return Backend.message("0");
			}
			String picurl = "upload/avatar/" + user.getInt("id") + "_" + System.currentTimeMillis() + ".jpg";
			backend.data.getJSONObject("avatars").put(String.valueOf(user.getInt("id")),
					new JSONObject().put("picurl", picurl).put("picture", Base64.getEncoder().encodeToString(picture)));
			user.put("picurl", picurl);
			return Backend.message("1").put("picurl", picurl);
		});
		// The growth value towards the next level, and which of the four growth tasks are done:
		// a strong login password, a pay password, an avatar, a nickname.
		backend.route("interface/json_levelvalue.php", request -> {
			JSONObject user = user(backend, "id", request.get("userid"));
			if (user == null) {
				return Backend.message("0");
			}
			JSONArray levels = backend.array("levels");
			int mynumber = Integer.parseInt(user.optString("levelvalue", "0"));
			int level = Integer.parseInt(user.optString("level", "0"));
			int totalnumber = levels.getJSONObject(Math.min(level + 1, levels.length() - 1)).getInt("number");
			String id = String.valueOf(user.getInt("id"));
			return Backend.message("1")
					.put("mynumber", String.valueOf(mynumber))
					.put("totalnumber", String.valueOf(totalnumber))
					.put("range", String.valueOf(Math.max(0, totalnumber - mynumber)))
					.put("username", user.optString("nickname"))
					.put("passwordtype", done(backend.data.getJSONObject("pwdtypes").optString(id).equals("2")))
					.put("paytype", done(!user.optString("paypassword").isEmpty()))
					.put("avatartype", done(!user.optString("picurl").isEmpty()))
					.put("usernametype", done(!user.optString("nickname").isEmpty()))
					.put("answertype", done(!user.optString("answer").isEmpty()))
					.put("levellist", levelList(levels));
		});
	}

	private static String done(boolean done) {
		return done ? "1" : "0";
	}

	private static JSONArray levelList(JSONArray levels) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = 0; i < levels.length(); i++) {
			JSONObject level = levels.getJSONObject(i);
			list.put(new JSONObject().put("level", String.valueOf(level.getInt("level"))).put("number", String.valueOf(level.getInt("number"))));
		}
		return list;
	}

	/** The user whose field ("id" or "mobile") has the value, or null. */
	static JSONObject user(Backend backend, String field, String value) throws Exception {
		JSONArray users = backend.array("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			if (!value.isEmpty() && String.valueOf(user.get(field)).equals(value)) {
				return user;
			}
		}
		return null;
	}

}
