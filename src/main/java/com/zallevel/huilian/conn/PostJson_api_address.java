/*
 * Fetches one page of saved addresses for a userid through WaiMaiMyAsyGet, with ASY_TYPE set to
 * MAX_STALE and the limit from MyApplication.time. On "message" equal to "1", parser records the
 * paging fields ispage and nextpage. It then builds one DiZhiListViewBean per element of "list",
 * holding door number, id, address, name, mobile, jingdu, weidu and type. Any other message
 * returns null.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.bean.DiZhiListViewBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("api/api_address.php")
public class PostJson_api_address extends WaiMaiMyAsyGet<PostJson_api_address.Info> {
    public String userid,page;

    public PostJson_api_address(String userid, String page, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.userid = userid;
        this.ASY_TYPE = AsyType.MAX_STALE;
        this.MAX_STALE = MyApplication.time;
        // page is assigned after the cache settings, but nothing in the constructor depends on
        // this order.
        this.page=page;

    }

    @Override
    protected Info parser(JSONObject jsonObject) {
        Info info = null;
        String message = jsonObject.optString("message");
        if (message.equals("1")) {
            TOAST = "获取成功";
            info = new Info();
            info.ispage = jsonObject.optString("ispage");
            info.nextpage = jsonObject.optString("nextpage");
            // Beans are appended in reply order. The coordinates jingdu and weidu are kept as
            // strings exactly as sent.
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                DiZhiListViewBean clistBean = new DiZhiListViewBean();
                JSONObject json = jsonArray.optJSONObject(i);
                clistBean.doornumber = json.optString("doornumber");
                clistBean.id = json.optString("id");
                clistBean.address = json.optString("address");
                clistBean.name = json.optString("name");
                clistBean.mobile = json.optString("mobile");
                clistBean.jingdu = json.optString("jingdu");
                clistBean.weidu = json.optString("weidu");
                clistBean.type = json.optString("type");
                // Addresses go into the field named bannerLists, which is the only list in this
                // Info.
                info.bannerLists.add(clistBean);
            }
        } else if (message.equals("0")) {
            TOAST = "获取失败";
        }
        return info;
    }

    public static class Info {
        public String ispage;
        public String nextpage;
        /**
         * Starts empty, so a success reply with an empty "list" gives zero addresses rather than
         * null.
         */
        public List<DiZhiListViewBean> bannerLists = new ArrayList<>();
    }
}
