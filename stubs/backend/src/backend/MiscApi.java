/*
 * Part of the stand-in server (see Backend): messages, feedback, the version check and the QR card.
 */
package backend;

import org.json.JSONObject;

class MiscApi {

	static final int PAGE_SIZE = 10;

	static void register(Backend backend) {
		backend.route("interface/json_message.php", request -> {
			return Backend.page(backend.array("messages"), request, PAGE_SIZE);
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
			JSONObject user = backend.user(request.get("userid"));
			if (user == null) {
				return Backend.message("0");
			}
			return Backend.message("1").put("picurl", user.optString("picurl")).put("name", user.optString("nickname"))
					.put("sex", "1".equals(user.optString("sex")) ? "男" : "女")
					.put("codepicurl", "upload/code/" + user.getString("mobile") + ".png");
		});
	}

}
