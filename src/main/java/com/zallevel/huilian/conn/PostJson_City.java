/*
 * Fetches the city list by GET with caching options set in the constructor. For code "1", parser
 * fills two lists: the hot cities from "hotlist", and a flat list of CityModel entries from the
 * letter-grouped "citylist". Code "0" and unknown codes return null.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.activity.CityModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取城市列表
 *
 */
@HttpInlet("json_city.php")
public class PostJson_City extends MyAsyGet<PostJson_City.Info> {
    public static class Info {
        public List<HotList> hotLists = new ArrayList<>();
        public List<CityModel> cityLists = new ArrayList<>();

        public static class HotList {
            public String id;
            public String title;
        }
    }

    public PostJson_City(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        // Chooses the library's MAX_STALE request type and sets its limit from MyApplication.time.
        // Getarea, Fans and CollectforShop use the same pair.
        ASY_TYPE = AsyType.MAX_STALE;
        MAX_STALE = MyApplication.time;
    }

    @Override
    protected Info parser(JSONObject jobject) {

        String message = jobject.optString("message");
        Info info = null;

        if (message.equals("1")) {
            TOAST = "获取成功";
            info = new Info();
            // Each hotlist entry becomes a HotList holding only its id and title.
            JSONArray hotlistjson = jobject.optJSONArray("hotlist");
            for (int i = 0; i < hotlistjson.length(); i++) {
                Info.HotList hotbean = new Info.HotList();
                JSONObject hotlistbean = hotlistjson.optJSONObject(i);
                hotbean.id = hotlistbean.optString("id");
                hotbean.title = hotlistbean.optString("title");
                info.hotLists.add(hotbean);
            }

            // Each outer element is a group with a "letter" and an inner "citylist" array. The
            // nested loop flattens the groups into one list.
            JSONArray cityListsjson = jobject.optJSONArray("citylist");
            for (int i = 0; i < cityListsjson.length(); i++) {
                JSONObject cityListsbean = cityListsjson.optJSONObject(i);
                JSONArray citylistjson = cityListsbean.optJSONArray("citylist");
                for (int j = 0; j < citylistjson.length(); j++) {
                    CityModel citybean = new CityModel();
                    // Every city takes its group's letter as its sort name. For example, a group
                    // with letter "B" and two cities adds two CityModel entries, both sorted under
                    // "B".
                    citybean.setNameSort(cityListsbean.optString("letter"));
                    JSONObject citylistbean = citylistjson.optJSONObject(j);
                    citybean.setId(citylistbean.optString("id"));//城市id
                    citybean.setCityName(citylistbean.optString("title"));//城市名称
                    info.cityLists.add(citybean);
                }
            }
        } else if (message.equals("0")) {
            TOAST = "获取失败";
        }
        return info;
    }
}
