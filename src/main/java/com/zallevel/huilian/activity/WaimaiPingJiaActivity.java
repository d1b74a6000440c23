/*
 * Collects a takeout order review and posts it to the server. initView builds one
 * WaiMaiPingJiaBean per entry in the shared MyApplication.info.orderlist, each starting with
 * iswell "1". It hands the list to WaiMaiPingJiaAdapter with this activity as its Zan and Content
 * callbacks. The satisfied/unsatisfied toggle sets ismanyi, and zan updates a good's iswell. On
 * submit, the order comment must be non-empty; each row's text is copied into its bean,
 * changeArrayDateToJson serialises the beans, and after confirmation PostJson_api_suggest sends
 * both ratings, the comment, ismanyi and the JSON array.
 */
package com.zallevel.huilian.activity;

import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.adapter.WaiMaiPingJiaAdapter;
import com.zallevel.huilian.bean.WaiMaiPingJiaBean;
import com.zallevel.huilian.conn.PostJson_api_suggest;
import com.zallevel.huilian.widget.MyListView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//外卖评价
public class WaimaiPingJiaActivity extends BaseActivity implements View.OnClickListener,WaiMaiPingJiaAdapter.Zan,WaiMaiPingJiaAdapter.Content {
    private RelativeLayout back_rel;
    private TextView title_tv;
    private Bundle bundle;
    private TextView manyi_tv, bumanyi_tv, tijiao_tv;
    /**
     * "1" for 满意 (satisfied), "0" for 不满意; it starts as satisfied and is sent as-is.
     */
    private String ismanyi = "1";
    private RatingBar xingxing_rb, shangpinxingxing_rb;
    private EditText dingdan_pinglun_et;
    /**
     * Order id from the extras, or "" when the key is missing; it is sent with the review.
     */
    String orderid;
    private MyListView myListView;
    private WaiMaiPingJiaAdapter waiMaiPingJiaAdapter;
    /**
     * One bean per ordered good, in orderlist order; submit matches list row i to index i here by
     * position.
     */
    private List<WaiMaiPingJiaBean> waiMaiPingJiaBeanList = new ArrayList<WaiMaiPingJiaBean>();

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.waimaipingjia_activity);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            orderid = bundle.getString("orderid","");
        }

        initView();
        initValue();
        setListener();
    }

    public void initView() {
        back_rel = (RelativeLayout) findViewById(R.id.back_rel);
        title_tv = (TextView) findViewById(R.id.title_tv);
        back_rel.setVisibility(View.VISIBLE);
        manyi_tv = (TextView) findViewById(R.id.manyi_tv);
        xingxing_rb = (RatingBar) findViewById(R.id.xingxing_rb);
        bumanyi_tv = (TextView) findViewById(R.id.bumanyi_tv);
        tijiao_tv = (TextView) findViewById(R.id.tijiao_tv);
        myListView = (MyListView) findViewById(R.id.mylistview);
        shangpinxingxing_rb = (RatingBar) findViewById(R.id.shangpinxingxing_rb);
        dingdan_pinglun_et = (EditText) findViewById(R.id.dingdan_pinglun_et);

        // Reads global order state, so MyApplication.info must be filled before this screen opens.
        // An empty orderlist gives an empty list and an empty JSON array.
        for(int i = 0;i<MyApplication.info.orderlist.size();i++){
           WaiMaiPingJiaBean waiMaiPingJiaBean = new WaiMaiPingJiaBean();
            waiMaiPingJiaBean.goodid = MyApplication.info.orderlist.get(i).goodid;
            waiMaiPingJiaBean.title = MyApplication.info.orderlist.get(i).title;
            // Every good starts rated well; only zan changes it.
            waiMaiPingJiaBean.iswell = "1";
            waiMaiPingJiaBeanList.add(waiMaiPingJiaBean);
        }

        // This activity is passed as both the Zan and the Content listener.
        waiMaiPingJiaAdapter = new WaiMaiPingJiaAdapter(this,waiMaiPingJiaBeanList
        ,this,this);
        myListView.setAdapter(waiMaiPingJiaAdapter);
    }

    public void initValue() {
        title_tv.setText("写评价");
    }

    public void setListener() {
        back_rel.setOnClickListener(this);
        manyi_tv.setOnClickListener(this);
        bumanyi_tv.setOnClickListener(this);
        tijiao_tv.setOnClickListener(this);
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rel:
                finish();
                break;
            case R.id.manyi_tv:
                // The chosen option gets white text on the green shape, and the other gets gray
                // text on the gray shape.
                manyi_tv.setTextColor(Color.parseColor("#ffffff"));
                bumanyi_tv.setTextColor(Color.parseColor("#a9a9a9"));
                manyi_tv.setBackgroundResource(R.drawable.shape_lvse_yuanhu);
                bumanyi_tv.setBackgroundResource(R.drawable.shape_huises_yuanhu);
                ismanyi = "1";
                break;
            case R.id.bumanyi_tv:
                manyi_tv.setTextColor(Color.parseColor("#a9a9a9"));
                bumanyi_tv.setTextColor(Color.parseColor("#ffffff"));
                bumanyi_tv.setBackgroundResource(R.drawable.shape_lvse_yuanhu);
                manyi_tv.setBackgroundResource(R.drawable.shape_huises_yuanhu);
                ismanyi = "0";
                break;
            case R.id.tijiao_tv:

                // Only the overall order comment is required; the per-good comments may be empty.
                if("".equals(dingdan_pinglun_et.getText().toString())
                        || dingdan_pinglun_et.getText().toString() == null){
                    Toast.makeText(this,"请输入订单评价内容",Toast.LENGTH_SHORT).show();
                }else {
                    // Child i's pingjia_et text is written into bean i, so only rows currently
                    // attached to myListView are read.
                    for (int i = 0; i < myListView.getChildCount(); i++) {

                        LinearLayout mLayout = (LinearLayout) myListView.getChildAt(i);

                        EditText et = (EditText) mLayout.findViewById(R.id.pingjia_et);
                        System.out.println("the text of " + i + "'s EditText：----------->" + et.getText());
                        waiMaiPingJiaBeanList.get(i).content = et.getText().toString();
                    }
                    // The array is built now, before the dialog opens, so it reflects the rows'
                    // text at the moment 提交 is tapped. The positive button reads the field later.
                    changeArrayDateToJson();
                    final com.zallevel.huilian.widget.MyAlertDialog ad = new com.zallevel.huilian.widget.MyAlertDialog(WaimaiPingJiaActivity.this);
                    ad.setMessage("提交订单评价");
                    ad.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ad.dismiss();
                            // Both ratings are sent as text from the float, e.g. four stars gives
                            // "4.0".
                            postJson_api_suggest = new PostJson_api_suggest(""+MyApplication.getInstance().getUserID(),orderid,""+xingxing_rb.getRating(),
                                    dingdan_pinglun_et.getText().toString(),""+shangpinxingxing_rb.getRating(),ismanyi,jsonArray.toString(), new AsyCallBack<PostJson_api_suggest.Info>(){
                                @Override
                                public void onStart(int what) throws Exception {
                                    super.onStart(what);
                                }

                                @Override
                                public void onSuccess(String toast, int what, PostJson_api_suggest.Info info) throws Exception {
                                    super.onSuccess(toast, what, info);
                                    // Shows the server's message, then asks MyApplication to
                                    // finish WaiMaiDingDanXiangQingActivity and calls its
                                    // no-argument finishActivity.
                                    Toast.makeText(WaimaiPingJiaActivity.this,toast,Toast.LENGTH_SHORT).show();
                                    MyApplication.INSTANCE.finishActivity(WaiMaiDingDanXiangQingActivity.class);
                                    MyApplication.INSTANCE.finishActivity();
                                }
                                @Override
                                public void onFail(String toast, int what) throws Exception {
                                    // Failure only calls super; no message is shown here.
                                    super.onFail(toast, what);
                                }
                                @Override
                                public void onEnd(String toast, int what) throws Exception {
                                    super.onEnd(toast, what);
                                }
                            });
                            postJson_api_suggest.execute(WaimaiPingJiaActivity.this);
                        }
                    });
                    ad.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ad.dismiss();
                        }
                    });

                }


                break;
            default:
                break;
        }
    }
    private JSONArray jsonArray;
    private JSONObject object = null;
    private String jsonString;
    private PostJson_api_suggest postJson_api_suggest;
    //将数据组装成json格式
    private void changeArrayDateToJson() {
        // A new array on each call keeps objects from piling up when submit is tapped more than
        // once.
        jsonArray = null;
        object = null;
        jsonArray = new JSONArray();
        object = new JSONObject();
        for (int i = 0 ;i<waiMaiPingJiaBeanList.size();i++){
            object2 = new JSONObject();
            try {
                object2.put("goodid",waiMaiPingJiaBeanList.get(i).goodid);
                object2.put("iswell",waiMaiPingJiaBeanList.get(i).iswell);
                object2.put("content",waiMaiPingJiaBeanList.get(i).content);

                jsonArray.put(object2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    private JSONObject object2;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus == null) {
            return super.onTouchEvent(event);
        }
        // Hides the keyboard of whichever view has focus. The touch counts as handled only if a
        // keyboard was actually hidden; otherwise false is returned without calling super.
        boolean isHide = imm.hideSoftInputFromWindow(focus
                .getWindowToken(), 0);   //强制隐藏键盘
        return isHide;
    }

    @Override
    public void zan(int position, String iswell) {
        waiMaiPingJiaBeanList.get(position).iswell = iswell;
        waiMaiPingJiaAdapter.notifyDataSetChanged();
    }

    @Override
    public void content(int position, String content) {
    }
}
