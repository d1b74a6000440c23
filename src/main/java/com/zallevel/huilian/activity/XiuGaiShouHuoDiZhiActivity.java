/*
 * Lets the user edit one saved delivery address, prefilled from the launching Intent's extras, and
 * submits the changes with PostJson_api_addressupdate. onCreate reads the extras into fields
 * before initView copies them into the views, so that order must stay. Tapping the address opens
 * XiuGaiServiceAddressActivity. A picked location comes back through the static
 * onLocationCallBack, which overwrites lat, lng and the address text. The confirm button validates
 * the form top to bottom and sends the request only when every check passes; success closes the
 * screen and failure keeps it open.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.adapter.ServiceAddressAdapter;
import com.zallevel.huilian.conn.PostJson_api_addressupdate;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XiuGaiShouHuoDiZhiActivity extends BaseActivity implements
        View.OnClickListener {
    private RelativeLayout back_rel;
    private TextView title_tv;// 标题展示
    private EditText name_et;
    private EditText addressxiangxi_tv;
    private EditText phone_et;
    private TextView address_tv;
    private TextView queding_tv;
    PostJson_api_addressupdate postjson_update;
    private String name;
    private String phone;
    private String address;
    private String door;
    private String jingdu;
    private String weidu;
    /**
     * Record identifier taken from the extras and sent unchanged with the update; when no extras
     * were passed it stays null, and the concatenation in the request then yields the text "null".
     */
    private String id;
    /**
     * lat and lng start as the parsed extras and are replaced by any location picked through
     * onLocationCallBack; these two, not the jingdu and weidu strings, go into the update request.
     */
    private double lat;
    private double lng;
    private Bundle bundle;
    /**
     * Static so the address-picking screen can reach this activity without holding a reference to
     * it; it is assigned in onCreate and cleared in onDestroy, so only the most recently created
     * instance receives locations.
     */
    public static OnLocationCallBack onLocationCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xinzengshouhuodizhi_activity);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            name = bundle.getString("name", "");
            phone = bundle.getString("phone", "");
            address = bundle.getString("address", "");
            door = bundle.getString("door", "");
            jingdu = bundle.getString("jingdu", "");
            weidu = bundle.getString("weidu", "");
            // weidu becomes the latitude and jingdu the longitude; both extras must hold numeric
            // text, because Double.parseDouble accepts nothing else.
            lat = Double.parseDouble(weidu);
            lng = Double.parseDouble(jingdu);
            id = bundle.getString("id", "");
        }
        initView();
        initValue();
        setListener();
        // Registered after initView, so address_tv already exists when a location arrives; the
        // callback only updates fields and the label, and nothing is sent until confirm is
        // pressed.
        onLocationCallBack = new OnLocationCallBack() {
            @Override
            public void onLocation(ServiceAddressAdapter.Info info) {
                lat = info.latLonPoint.getLatitude();
                lng = info.latLonPoint.getLongitude();
                address_tv.setText(info.title);
                Log.e("title", info.title);
                Log.e("content", info.content);
                Log.e("number", info.number);
            }
        };
    }

    public void initView() {
        back_rel = (RelativeLayout) findViewById(R.id.back_rel);
        title_tv = (TextView) findViewById(R.id.title_tv);
        back_rel.setVisibility(View.VISIBLE);
        address_tv = (TextView) findViewById(R.id.address_tv);
        queding_tv = (TextView) findViewById(R.id.queding_tv);
        name_et = (EditText) findViewById(R.id.name_et);
        name_et.setText(name);
        addressxiangxi_tv = (EditText) findViewById(R.id.addressxiangxi_tv);
        address_tv.setText(address);
        phone_et = (EditText) findViewById(R.id.phone_et);
        phone_et.setText(phone);
        addressxiangxi_tv.setText(door);
        //地址选择

        address_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the current coordinates and the displayed address text so the picker can
                // start from them; because startActivity is used, the choice returns only through
                // onLocationCallBack, not through onActivityResult.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("jingdu", "" + lat);
                bundle.putString("weidu", "" + lng);
                bundle.putString("address", address_tv.getText().toString());
                intent.setClass(XiuGaiShouHuoDiZhiActivity.this, XiuGaiServiceAddressActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    public void initValue() {
        title_tv.setText("修改收货地址");

    }

    public void setListener() {
        back_rel.setOnClickListener(this);
        queding_tv.setOnClickListener(this);
    }

    /**
     * 判断网络是否可用
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rel:
                finish();
                break;
            case R.id.queding_tv:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // Checks stop at the first failure, which shows a toast and moves focus to that
                // field; whitespace-only input counts as empty because the text is trimmed first.
                if ("".equals(name_et.getText().toString().trim())
                        || name_et.getText().toString().trim() == null) {
                    Toast.makeText(XiuGaiShouHuoDiZhiActivity.this, "姓名不能为空!", Toast.LENGTH_SHORT).show();
                    name_et.requestFocus();
                } else if ("".equals(phone_et.getText().toString().trim())
                        || phone_et.getText().toString().trim() == null) {
                    Toast.makeText(XiuGaiShouHuoDiZhiActivity.this, "手机号码不能为空!", Toast.LENGTH_SHORT).show();
                    phone_et.requestFocus();
                } else if (!isMobile(phone_et.getText().toString())) {
                    Toast.makeText(XiuGaiShouHuoDiZhiActivity.this, "手机号码格式不正确!", Toast.LENGTH_SHORT).show();
                    phone_et.requestFocus();
                } else if ("".equals(address_tv.getText().toString().trim())
                        || address_tv.getText().toString().trim() == null) {
                    Toast.makeText(XiuGaiShouHuoDiZhiActivity.this, "请选择送餐地址!", Toast.LENGTH_SHORT).show();
                    address_tv.requestFocus();
                } else if ("".equals(addressxiangxi_tv.getText().toString()
                        .trim())
                        || addressxiangxi_tv.getText().toString().trim() == null) {
                    Toast.makeText(XiuGaiShouHuoDiZhiActivity.this, "请输入门牌号!", Toast.LENGTH_SHORT).show();
                    addressxiangxi_tv.requestFocus();
                } else {

                    // The coordinates come from the lat and lng fields, so they reflect the last
                    // picked location if one arrived, otherwise the original extras; each double
                    // is turned into a string by concatenation.
                    postjson_update = new PostJson_api_addressupdate(id + "",
                            name_et.getText().toString().trim(),
                            phone_et.getText().toString().trim(),
                            address_tv.getText().toString().trim(),
                            lng + "", lat + "", addressxiangxi_tv.getText()
                            .toString().trim(), MyApplication
                            .getInstance().getUserID() + "", new AsyCallBack<PostJson_api_addressupdate.Info>() {
                        @Override
                        public void onStart(int method) throws Exception {
                            super.onStart(method);
                        }

                        @Override
                        public void onSuccess(String toast, int type, PostJson_api_addressupdate.Info info) throws Exception {
                            super.onSuccess(toast, type, info);
                            Toast.makeText(XiuGaiShouHuoDiZhiActivity.this, toast, Toast.LENGTH_SHORT).show();
                            // Success shows the server message and closes the form; on failure
                            // only the message is shown, and the entered values stay for another
                            // try.
                            XiuGaiShouHuoDiZhiActivity.this.finish();
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                            Toast.makeText(XiuGaiShouHuoDiZhiActivity.this, toast, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                        }
                    });
                    postjson_update.execute(this);
                }
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // A touch not consumed by a child view hides the keyboard using the decor view's token;
        // the event counts as handled only when the keyboard was actually hidden.
        return imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        // Clearing the static callback keeps the picker from updating the views of a finished
        // activity and releases the reference to this instance.
        onLocationCallBack = null;
        super.onDestroy();
    }

    public interface OnLocationCallBack {
        void onLocation(ServiceAddressAdapter.Info info);
    }

    /**
     * Matches an 11-character string anchored at both ends: a 1, one character from the class
     * [3,4,5,7,8,9], then exactly nine digits. For example "13812345678" matches, while
     * "1381234567" (ten digits) and "12812345678" (second digit 2) do not.
     */
    public static boolean isMobile(String str) {
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        p = Pattern.compile("^[1][3,4,5,7,8,9][0-9]{9}$"); // 验证手机号
        m = p.matcher(str);
        b = m.matches();
        return b;
    }
}
