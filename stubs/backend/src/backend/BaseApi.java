/*
 * Part of the stand-in server (see Backend): the splash picture and the cities.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

class BaseApi {

	static void register(Backend backend) {
		backend.route("interface/json_picurl.php", request -> {
			String picurl = backend.data.optString("picurl");
			return picurl.isEmpty() ? Backend.message("0") : Backend.message("1").put("picurl", picurl);
		});
		backend.route("interface/json_city.php", request -> {
			JSONArray cities = backend.array("cities");
			JSONArray hotlist = new JSONArray();
			Map<String, JSONArray> byLetter = new LinkedHashMap<>();
			for (int i = 0; i < cities.length(); i++) {
				JSONObject city = cities.getJSONObject(i);
				JSONObject item = new JSONObject().put("id", city.getString("id")).put("title", city.getString("title"));
				if (city.optBoolean("hot")) {
					hotlist.put(item);
				}
				byLetter.computeIfAbsent(city.getString("letter"), letter -> new JSONArray()).put(item);
			}
			JSONArray citylist = new JSONArray();
			for (String letter : new TreeSet<>(byLetter.keySet())) {
				citylist.put(new JSONObject().put("letter", letter).put("citylist", byLetter.get(letter)));
			}
			return Backend.message("1").put("hotlist", hotlist).put("citylist", citylist);
		});
	}

}
