/*
 * Collects a free-text feedback message and posts it with the current user ID through
 * PostJson_Suggest. The request is sent only when MyApplication.replaceBlank gives a non-null,
 * non-empty result for the text; otherwise a prompt toast is shown. On success the server's
 * message is shown and MyApplication.INSTANCE.finishActivity() is called. On failure the message
 * is shown and the form keeps its text. Back hides the soft keyboard before finishing, and touches
 * that no view handles also hide it.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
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
import com.zallevel.huilian.conn.PostJson_Suggest;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * 意见反馈Activity
 */
public class YiJianFanKuiActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout back_rel;
    private TextView title_tv;
    private EditText content_et;
    private TextView tijiao_img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yijianfankui_activity);
        initView();
        initValue();
        setListener();

    }

    public void initView() {

        back_rel = (RelativeLayout) findViewById(R.id.back_rel);
        title_tv = (TextView) findViewById(R.id.title_tv);
        back_rel.setVisibility(View.VISIBLE);
        content_et = (EditText) findViewById(R.id.content_et);
        tijiao_img = (TextView) findViewById(R.id.tijiao_img);
    }

    public void initValue() {

        title_tv.setText("意见反馈");
    }

    public void setListener() {
        back_rel.setOnClickListener(this);
        tijiao_img.setOnClickListener(this);
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_rel:
                // Hides the keyboard first so it closes along with this screen.
                hintKbTwo();
                finish();
                break;
            case R.id.tijiao_img:
                // The emptiness check uses the replaceBlank result, but the request carries the
                // text exactly as typed.
                if (MyApplication.replaceBlank(content_et.getText().toString()) != null && !"".equals(MyApplication.replaceBlank(content_et.getText().toString()))) {
                    PostJson_Suggest postJsonSuggest = new PostJson_Suggest(MyApplication.getInstance().getUserID() + "", content_et.getText().toString(), new AsyCallBack<PostJson_Suggest.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, PostJson_Suggest.Info info) throws Exception {
                            super.onSuccess(toast, type, info);
                            Toast.makeText(YiJianFanKuiActivity.this, toast, Toast.LENGTH_SHORT).show();
                            // Called in place of finish() on this activity. The form stays open
                            // for another try only on failure.
                            MyApplication.INSTANCE.finishActivity();
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                            Toast.makeText(YiJianFanKuiActivity.this, toast, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                        }
                    });
                    postJsonSuggest.execute(this);
                } else {
                    Toast.makeText(this, "请输入您的意见内容", Toast.LENGTH_SHORT).show();
                }

                break;

            default:
                break;
        }
    }

    /* 点击编辑框以外时隐藏键盘 */
    public boolean onTouchEvent(MotionEvent event) {
        // Receives only touches that no child view consumed. If a view has focus, it hides the
        // keyboard through that view's window and returns the result of the hide call; otherwise
        // it falls back to the default handling.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus can be null when no view has focus.
        View focus = getCurrentFocus();
        if (focus == null) {
            return super.onTouchEvent(event);
        }
        return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * 根据输入法是否处于弹出状态来隐藏
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Both checks guard against a null focus and a focused view with no window token.
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with the forced flag.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
