/*
 * Sends the user's answer to the payment-password security question, with the current user ID,
 * through PostJson_Secrecyback. A successful reply opens XiuGaiZhiFuMiMaTwoActivity and shows the
 * server's message, leaving this screen in the back stack. A failure only shows a toast. An empty
 * field is refused locally with a prompt, and focus moves back to the input.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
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
import com.zallevel.huilian.conn.PostJson_Secrecyback;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * 找回支付密码Activity
 */
public class ZhaoHuiZhiFuMiMaActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout back_rel;
    private TextView title_tv;
    private EditText name_et;
    private TextView xiayibu_img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zhaohuizhifumima_activity);
        initView();
        initValue();
        setListener();

    }

    public void initView() {

        back_rel = (RelativeLayout) findViewById(R.id.back_rel);
        title_tv = (TextView) findViewById(R.id.title_tv);
        back_rel.setVisibility(View.VISIBLE);
        name_et = (EditText) findViewById(R.id.name_et);
        xiayibu_img = (TextView) findViewById(R.id.xiayibu_img);
    }

    public void initValue() {

        title_tv.setText("找回支付密码");

    }

    public void setListener() {
        back_rel.setOnClickListener(this);
        xiayibu_img.setOnClickListener(this);
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_rel:
                finish();
                break;
            // Hides the keyboard first, through the tapped button's window.
            case R.id.xiayibu_img:
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // toString() never returns null, so only an empty field is refused here. A field
                // of spaces is sent as typed.
                if (name_et.getText().toString() != null && !"".equals(name_et.getText().toString())) {
                    PostJson_Secrecyback json = new PostJson_Secrecyback(name_et.getText().toString(), MyApplication.getInstance().getUserID() + "", new AsyCallBack<PostJson_Secrecyback.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, PostJson_Secrecyback.Info info) throws Exception {
                            super.onSuccess(toast, type, info);
                            Intent intent = new Intent();
                            intent.setClass(ZhaoHuiZhiFuMiMaActivity.this, XiuGaiZhiFuMiMaTwoActivity.class);
                            // The Intent carries no extras, and this activity is not finished.
                            startActivity(intent);
                            Toast.makeText(ZhaoHuiZhiFuMiMaActivity.this, toast, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                            Toast.makeText(ZhaoHuiZhiFuMiMaActivity.this, toast, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                        }
                    });
                    json.execute(this);
                } else {
                    Toast.makeText(this, "请输入密保问题", Toast.LENGTH_SHORT).show();
                    // Puts the cursor back in the field so the user can type the answer straight
                    // away.
                    name_et.requestFocus();
                }

                break;

            default:
                break;
        }
    }

    /* 点击编辑框以外时隐藏键盘 */
    public boolean onTouchEvent(MotionEvent event) {
        // Uses the decor view's window token, which exists whether or not any view has focus. The
        // method returns the result of the hide call, so the default touch handling never runs.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

}
