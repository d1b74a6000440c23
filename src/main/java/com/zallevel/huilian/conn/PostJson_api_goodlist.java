package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.bean.MenuItemBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商家菜单: the shop's dishes by category, with the cart of this user (or device) in that shop.
 */
@HttpInlet("api/api_goodlist.php")
public class PostJson_api_goodlist extends WaiMaiMyAsyGet<PostJson_api_goodlist.Info> {
    public String shopid;
    public String userid;
    public String uuid;

    public PostJson_api_goodlist(String shopid, String userid, String uuid, AsyCallBack<PostJson_api_goodlist.Info> back) {
        super(back);
        this.shopid = shopid;
        this.userid = userid;
        this.uuid = uuid;
        ASY_TYPE = AsyType.MAX_STALE;
        // Set after super(back), so these values replace whatever the base constructor put there.
        MAX_STALE = MyApplication.time;
    }

    @Override
    protected Info parser(JSONObject jsonObject) {
        // Stays null unless message is "1", so the callback gets null on failure.
        PostJson_api_goodlist.Info info = null;
        String message = jsonObject.optString("message");
        if (message.equals("1")) {
            TOAST = "获取成功";
            info = new PostJson_api_goodlist.Info();
            // number and account are the cart's item count and total in this shop.
            info.zongshu = jsonObject.optString("number");
            info.shangjiajiage = jsonObject.optString("account");
            info.disprice = jsonObject.optString("disprice");
            info.isopen = jsonObject.optString("isopen");
            info.startprice = jsonObject.optString("startprice");
            // The categories are flattened into one goods list; each dish keeps its category's
            // number (from 0, counting only categories with dishes, so that it matches the side
            // list's rows) as its menu section and the category's name as its tag.
            JSONArray classlist = jsonObject.optJSONArray("list");
            // Counts only categories that have dishes. For example, A with two dishes, B with none
            // and C with one give sections 0, 0 for A's dishes and 1 for C's. B is skipped and not
            // counted.
            int section = 0;
            for (int i = 0; i < classlist.length(); i++) {
                JSONObject c = classlist.optJSONObject(i);
                JSONArray goodlist = c.optJSONArray("goodlist");
                if (goodlist == null || goodlist.length() == 0) {
                    continue;
                }
                for (int j = 0; j < goodlist.length(); j++) {
                    JSONObject g = goodlist.optJSONObject(j);
                    MenuItemBean bean = new MenuItemBean();
                    bean.id = g.optString("id");
                    bean.title = g.optString("title");
                    bean.salesprice = g.optString("salesprice");
                    bean.fenrun = g.optString("fenrun");
                    bean.salenumber = g.optString("salenumber");
                    // A dish with no "number" key shows "0" instead of "".
                    bean.num = g.optString("number", "0");
                    bean.classid = c.optString("classid");
                    bean.classname = c.optString("classname");
                    // Takes the requested shop id, not a value from the answer.
                    bean.shopids = shopid;
                    bean.setMenuSection(section);
                    bean.setMenuTag(c.optString("classname"));
                    info.classLists.add(bean);
                }
                // Incremented only after a category that produced dishes, so the section numbers
                // have no gaps.
                section++;
            }
        } else if (message.equals("0")) {
            TOAST = "获取失败";
        }
        return info;
    }

    public static class Info {
        public String zongshu;
        public String shangjiajiage;
        public String disprice;
        public String isopen;
        public String startprice;
        public List<MenuItemBean> classLists = new ArrayList<MenuItemBean>();
    }

}
