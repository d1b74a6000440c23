/*
 * Loads the data shown before placing an order for one shop: the delivery address, the goods, the
 * totals and the selectable delivery times. The constructor stores userid and shopid and sets the
 * async mode. On message "1", parser copies the top-level strings and then walks the goodlist and
 * timelist arrays into typed lists. Any other code yields null, and only "0" also sets a failure
 * toast.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.MyApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 确认订单信息
 */
@HttpInlet("api/api_confirm_order.php")
public class PostJson_api_confirm_order extends WaiMaiMyAsyGet<PostJson_api_confirm_order.Info> {

    public String userid;
    public String shopid;

    public PostJson_api_confirm_order(String userid, String shopid, AsyCallBack<PostJson_api_confirm_order.Info> back) {
        super(back);
        this.userid = userid;
        this.shopid = shopid;
        ASY_TYPE = AsyType.MAX_STALE;
        MAX_STALE = MyApplication.time;
    }

    @Override
    protected Info parser(JSONObject jsonObject) {
        PostJson_api_confirm_order.Info info = null;
        String message = jsonObject.optString("message");
        if (message.equals("1")) {
            TOAST = "获取成功";
            info = new PostJson_api_confirm_order.Info();
            // The address fields come straight from the top level of the reply; with optString,
            // any missing key becomes an empty string.
            info.addressid = jsonObject.optString("addressid");
            info.name = jsonObject.optString("name");
            info.mobile = jsonObject.optString("mobile");
            info.address = jsonObject.optString("address");
            info.doornumber = jsonObject.optString("doornumber");
            // timelist and goodlist are arrays in the reply, and optString returns their JSON
            // text. So info.timelist and info.goodlist hold the raw JSON form of the same data
            // that goodlistList and timelists hold parsed.
            info.timelist = jsonObject.optString("timelist");
            info.goodlist = jsonObject.optString("goodlist");
            info.account = jsonObject.optString("account");
            info.disprice = jsonObject.optString("disprice");
            info.fenrun = jsonObject.optString("fenrun");
            // A success reply must contain both arrays, since each length is read directly. For
            // example, two goods and three time slots give goodlistList size 2 and timelists size
            // 3, each in array order.
            JSONArray goodinfolistjson = jsonObject.optJSONArray("goodlist");
            for (int i = 0; i < goodinfolistjson.length(); i++) {
                JSONObject object = goodinfolistjson.optJSONObject(i);
                PostJson_api_confirm_order.goodlist g = new PostJson_api_confirm_order.goodlist();
                g.pid = object.optString("pid");
                g.title = object.optString("title");
                g.salesprice = object.optString("salesprice");
                g.number = object.optString("number");
                info.goodlistList.add(g);
            }
            // Each time-slot entry keeps only posttime, copied as text.
            JSONArray timelistjson = jsonObject.optJSONArray("timelist");
            for (int i = 0; i < timelistjson.length(); i++) {
                JSONObject object = timelistjson.optJSONObject(i);
                PostJson_api_confirm_order.timelist g = new PostJson_api_confirm_order.timelist();
                g.posttime = object.optString("posttime");
                info.timelists.add(g);
            }

        } else if (message.equals("0")) {
            TOAST = "获取失败";
        }
        return info;
    }

    public static class Info {
        public String addressid;
        public String name;
        public String mobile;
        public String address;
        public String doornumber;
        public String timelist;
        public String goodlist;
        public String account;
        /**
         * These typed lists are the parsed forms of the goodlist and timelist arrays; the
         * same-named String fields above hold their raw JSON text.
         */
        public List<goodlist> goodlistList = new ArrayList<>();
        public List<timelist> timelists = new ArrayList<>();

        //优惠
        public String disprice;
        //分润价格
        public String fenrun;


    }

    /**
     * parser fills pid, title, salesprice and number; goodid is never set here, so it stays null.
     */
    public static class goodlist {
        public String pid;
        public String title;
        public String salesprice;
        public String number;
        public String goodid;


    }

    public static class timelist {
        public String posttime;
    }

}
