/*
 * Part of the stand-in server (see Backend): messages, feedback, the version check and the QR card.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class MiscApi {

	static final int PAGE_SIZE = 10;

	static void register(Backend backend) {
		backend.route("interface/json_message.php", request -> {
			JSONArray messages = backend.array("messages");
			int page = Math.max(1, request.getInt("page", 1));
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * PAGE_SIZE; i < Math.min(messages.length(), page * PAGE_SIZE); i++) {
				list.put(messages.getJSONObject(i));
			}
			boolean more = messages.length() > page * PAGE_SIZE;
			return Backend.message("1").put("list", list).put("ispage", more ? "1" : "0")
					.put("nextpage", String.valueOf(page + 1));
		});
		backend.route("interface/json_suggest.php", request -> {
			if (request.get("content").trim().isEmpty()) {
				return Backend.message("0");
			}
			backend.array("suggestions").put(new JSONObject().put("userid", request.get("userid"))
					.put("content", request.get("content")));
			return Backend.message("1");
		});
		backend.route("interface/json_appv.php", request -> {
			int installed = request.getInt("version", 0);
			return Backend.message(backend.data.getJSONObject("appversion").getInt("code") > installed ? "1" : "2");
		});
		backend.route("interface/json_usercode.php", request -> {
			JSONObject user = user(backend, request.get("userid"));
			if (user == null) {
				return Backend.message("0");
			}
			return Backend.message("1").put("picurl", user.optString("picurl")).put("name", user.optString("nickname"))
					.put("sex", "1".equals(user.optString("sex")) ? "男" : "女")
					.put("codepicurl", "upload/code/" + user.getString("mobile") + ".png");
		});
	}

	static JSONObject user(Backend backend, String id) throws Exception {
		JSONArray users = backend.array("users");
		for (int i = 0; i < users.length(); i++) {
			if (String.valueOf(users.getJSONObject(i).get("id")).equals(id)) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

}
