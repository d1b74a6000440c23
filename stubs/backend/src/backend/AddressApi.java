/*
 * Part of the stand-in server (see Backend): the users' delivery addresses (api_address,
 * api_addressadd, api_addressupdate, api_address_delete, api_address_set).
 *
 * Addresses are kept in data "addresses", each with its owner in "userid" and type "1" for the
 * owner's default address ("0" otherwise). Default rule: a user's first address becomes the
 * default; api_address_set moves the default to another address of the same user; deleting the
 * default passes it to the user's oldest remaining address, so a user with addresses always has
 * exactly one default.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class AddressApi {

	static final int PAGE_SIZE = 10;

	static void register(Backend backend) {
		// One page of the user's addresses, the default first, then in the order they were added.
		backend.route("api/api_address.php", request -> {
			String userid = request.get("userid");
			if (!isUser(backend, userid)) {
				return Backend.message("0");
			}
			JSONArray mine = new JSONArray();
			for (JSONObject address : of(backend, userid)) {
				if ("1".equals(address.optString("type"))) {
					mine.put(row(address));
				}
			}
			for (JSONObject address : of(backend, userid)) {
				if (!"1".equals(address.optString("type"))) {
					mine.put(row(address));
				}
			}
			return Backend.page(mine, request, PAGE_SIZE);
		});
		backend.route("api/api_addressadd.php", request -> {
			String userid = request.get("userid");
			if (!isUser(backend, userid) || !filled(request)) {
				return Backend.message("0");
			}
			JSONObject address = new JSONObject().put("id", nextId(backend)).put("userid", userid)
					.put("type", of(backend, userid).length == 0 ? "1" : "0");
			fill(address, request);
			backend.array("addresses").put(address);
			return Backend.message("1");
		});
		backend.route("api/api_addressupdate.php", request -> {
			JSONObject address = find(backend, request.get("id"), request.get("userid"));
			if (address == null || !filled(request)) {
				return Backend.message("0");
			}
			fill(address, request);
			return Backend.message("1");
		});
		backend.route("api/api_address_delete.php", request -> {
			String userid = request.get("userid");
			JSONObject address = find(backend, request.get("id"), userid);
			if (address == null) {
				return Backend.message("0");
			}
			JSONArray addresses = backend.array("addresses");
			for (int i = 0; i < addresses.length(); i++) {
				if (addresses.getJSONObject(i) == address) {
					addresses.remove(i);
					break;
				}
			}
			JSONObject[] rest = of(backend, userid);
			if ("1".equals(address.optString("type")) && rest.length > 0) {
				rest[0].put("type", "1");
			}
			return Backend.message("1");
		});
		backend.route("api/api_address_set.php", request -> {
			String userid = request.get("userid");
			JSONObject address = find(backend, request.get("addid"), userid);
			if (address == null) {
				return Backend.message("0");
			}
			for (JSONObject other : of(backend, userid)) {
				other.put("type", "0");
			}
			address.put("type", "1");
			return Backend.message("1");
		});
	}

	/** An address as the list sends it. */
	private static JSONObject row(JSONObject address) throws Exception {
		JSONObject row = new JSONObject();
		for (String key : new String[]{"id", "name", "mobile", "address", "doornumber", "jingdu", "weidu", "type"}) {
			row.put(key, address.optString(key));
		}
		return row;
	}

	/** Name, mobile and address are needed, as the app's own checks ask. */
	private static boolean filled(Backend.Request request) {
		return !request.get("name").trim().isEmpty() && !request.get("mobile").trim().isEmpty()
				&& !request.get("address").trim().isEmpty();
	}

	private static void fill(JSONObject address, Backend.Request request) throws Exception {
		for (String key : new String[]{"name", "mobile", "address", "doornumber", "jingdu", "weidu"}) {
			address.put(key, request.get(key).trim());
		}
	}

	private static boolean isUser(Backend backend, String userid) throws Exception {
		JSONArray users = backend.array("users");
		for (int i = 0; i < users.length(); i++) {
			if (String.valueOf(users.getJSONObject(i).opt("id")).equals(userid)) {
				return true;
			}
		}
		return false;
	}

	/** The user's addresses in the order they were added. */
	private static JSONObject[] of(Backend backend, String userid) throws Exception {
		JSONArray addresses = backend.array("addresses");
		java.util.List<JSONObject> mine = new java.util.ArrayList<>();
		for (int i = 0; i < addresses.length(); i++) {
			if (userid.equals(addresses.getJSONObject(i).optString("userid"))) {
				mine.add(addresses.getJSONObject(i));
			}
		}
		return mine.toArray(new JSONObject[0]);
	}

	/** The address with the id if it belongs to the user, else null. */
	private static JSONObject find(Backend backend, String id, String userid) throws Exception {
		for (JSONObject address : of(backend, userid)) {
			if (address.optString("id").equals(id)) {
				return address;
			}
		}
		return null;
	}

	private static String nextId(Backend backend) throws Exception {
		JSONArray addresses = backend.array("addresses");
		int max = 0;
		for (int i = 0; i < addresses.length(); i++) {
			max = Math.max(max, addresses.getJSONObject(i).optInt("id"));
		}
		return String.valueOf(max + 1);
	}

}
