/*
 * Fetches the hot search terms from api/api_hot.php. When message is "1", parser returns an Info
 * with one WaiMaiReMenSousuoBean per hotlist entry; otherwise it returns null. TOAST is set only
 * for "1" and "0".
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.bean.WaiMaiReMenSousuoBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hot search terms of the WaiMai search; takes no parameters.
 */
@HttpInlet("api/api_hot.php")
public class PostJson_api_hot extends WaiMaiMyAsyGet<PostJson_api_hot.Info> {

    public PostJson_api_hot(AsyCallBack<PostJson_api_hot.Info> back) {
        // Sets no ASY_TYPE or MAX_STALE, unlike the dish request, so this request keeps whatever
        // the base class sets.
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) {
        // Remains null for any message other than "1", including a missing message, which
        // optString turns into "".
        PostJson_api_hot.Info info = null;
        String message = jsonObject.optString("message");
        if (message.equals("1")) {
            TOAST = "获取成功";
            info = new PostJson_api_hot.Info();
            JSONArray hotlist = jsonObject.optJSONArray("hotlist");
            for (int i = 0; i < hotlist.length(); i++) {
                WaiMaiReMenSousuoBean bean = new WaiMaiReMenSousuoBean();
                // Only each entry's title is read, and the terms keep the order of hotlist.
                bean.title = hotlist.optJSONObject(i).optString("title");
                info.bannerLists.add(bean);
            }
        } else if (message.equals("0")) {
            TOAST = "获取失败";
        }
        // On "0", the caller gets null with the failure TOAST; on any other unexpected message, it
        // gets null and TOAST keeps its earlier value.
        return info;
    }

    public static class Info {
        /**
         * The hot terms (named like the other lists of the WaiMai answers).
         */
        public List<WaiMaiReMenSousuoBean> bannerLists = new ArrayList<WaiMaiReMenSousuoBean>();
    }

}
