/*
 * Requests one page of a shop's reviews for a given type and turns the JSON reply into an Info
 * object. The constructor stores shopid, page and type and passes the callback to MyAsyGet; parser
 * is the only method that reads the reply. On "message" equal to "1", parser copies the paging and
 * count fields, then builds one ShangJiaPingLunBean per element of "saylist", each with its own
 * list of pictures. Any other "message" value makes parser return null; only "0" also sets the
 * failure toast text.
 */
package com.zallevel.huilian.conn;

import com.zallevel.huilian.bean.ShangJiaPingLunBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("json_shopsaylist.php")
public class PostJson_Shopsaylist extends MyAsyGet<PostJson_Shopsaylist.Info> {
    /**
     * Stored exactly as the constructor receives them, with no check for null or empty strings.
     */
    public String shopid, page, type;


    public PostJson_Shopsaylist(String shopid, String page, String type, AsyCallBack<Info> callBack) {
        super(callBack);
        this.shopid = shopid;
        this.page = page;
        this.type = type;
    }

    @Override
    protected Info parser(JSONObject jsonObject) {
        Info info = null;
        String message = jsonObject.optString("message");
        if (message.equals("1")) {
            TOAST = "获取成功";
            info = new Info();
            info.ispage = jsonObject.optString("ispage");
            info.allnumber = jsonObject.optString("allnumber"); 		//总点评个数
            info.pnumber = jsonObject.optString("pnumber"); 			//该条件下点评个数

            info.nextpage = jsonObject.optString("nextpage");
            // Each element becomes one bean appended in reply order, so index i of sayLists
            // matches index i of the "saylist" array.
            JSONArray salelistjson = jsonObject.optJSONArray("saylist");
            for (int i = 0; i < salelistjson.length(); i++) {
                ShangJiaPingLunBean saylist_item = new ShangJiaPingLunBean();
                JSONObject json_item = salelistjson.optJSONObject(i);
                saylist_item.userpic =json_item.optString("userpic"); 					//头像
                saylist_item.username = json_item.optString("username"); 					//用户名
                saylist_item.userlevel = json_item.optString("userlevel"); 				//用户等级
                saylist_item.start = json_item.optString("start");
                saylist_item.posttime = json_item.optString("posttime");
                saylist_item.info = json_item.optString("info"); 							//评论内容
                saylist_item.recontent = json_item.optString("recontent");                //商家回复

                // The picture list is optional. optJSONArray gives null when the key is absent or
                // not an array, and the review then keeps an empty picLists.
                JSONArray piclistjson = json_item.optJSONArray("piclist");
                if (piclistjson != null) {
                    for (int j = 0; j < piclistjson.length(); j++) {
                        ShangJiaPingLunBean.PicList piclist_item = new ShangJiaPingLunBean.PicList();
                        JSONObject json_pic = piclistjson.optJSONObject(j);
                        piclist_item.pic = json_pic.optString("pic");
                        saylist_item.picLists.add(piclist_item);
                    }
                }
                // The item is stored only after its pictures are attached, so each stored bean is
                // complete.
                info.sayLists.add(saylist_item);
            }
        } else if (message.equals("0")) {
            TOAST = "获取失败";
        }
        return info;
    }

    public static class Info {
        public String ispage;
        public String allnumber;//总点评个数
        public String pnumber; //该条件下点评个数
        public String nextpage;

        /**
         * Created empty and only ever appended to, so a success reply with zero reviews gives an
         * empty list rather than null.
         */
        public List<ShangJiaPingLunBean> sayLists = new ArrayList<>();

        public static class SayList {
            public String userpic;
            public String username;
            public String userlevel;
            public String salenumber;
            public String posttime;
            public String info;
            public String profit;
            public String start;

            public List<PicList> picLists = new ArrayList<>();
        }

        public static class PicList {
            public String pic;
        }
    }
}
