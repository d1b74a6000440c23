/*
 * Collects a new payment password twice, plus a required third field, and posts them to the server
 * when the finish button is tapped. onCreate sets up views, the title and click listeners in that
 * order, since the later steps use views found by initView. onClick checks the fields one at a
 * time and stops at the first failure with a toast, moving focus to that field. Only when every
 * check passes does it build a PostJson_Paypassword with the user ID, a double MD5 of the password
 * and the third field, and run it. A success reply closes screens through MyApplication, while a
 * failure only shows the server's message.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_Paypassword;
import com.zallevel.huilian.util.MD5Util;
import com.fenrilio.helper.http.AsyCallBack;

public class SheZhiZhiFuMiMaActivity extends BaseActivity implements
        OnClickListener
{
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shezhi_zhifu_mima_activity);
        initView();
        initValue();
        setListener();
    }

    private RelativeLayout back_rel;
    private TextView title_tv;
    private EditText password_et;
    private EditText again_password_et;
    /**
     * Third input; the submit check treats a blank value here as a missing security-question entry
     * and will not send the request.
     */
    private EditText name_et;
    private TextView wancheng_img;

    /**
     * Must run before initValue and setListener, which use title_tv, back_rel and wancheng_img and
     * would throw on null views otherwise.
     */
    public void initView()
    {
        back_rel = (RelativeLayout) findViewById(R.id.back_rel);
        title_tv = (TextView) findViewById(R.id.title_tv);
        back_rel.setVisibility(View.VISIBLE);
        password_et = (EditText) findViewById(R.id.password_et);
        again_password_et = (EditText) findViewById(R.id.again_password_et);
        name_et = (EditText) findViewById(R.id.name_et);
        wancheng_img = (TextView) findViewById(R.id.wancheng_img);
    }

    public void initValue()
    {
        title_tv.setText("设置支付密码");
    }

    public void setListener()
    {
        back_rel.setOnClickListener(this);
        wancheng_img.setOnClickListener(this);
    }

    /**
     * Returns false when getActiveNetworkInfo returns null (no active network); otherwise reports
     * whether that network is connected or connecting.
     */
    public boolean isNetworkConnected()
    {
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null)
        {
            return ni.isConnectedOrConnecting();
        }
        return false;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.back_rel:
                finish();
                break;
            case R.id.wancheng_img:
                // The keyboard is hidden before any check runs, so it goes away whether or not the
                // input is accepted.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(
                        view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // The checks run in a fixed order: password non-empty, at least 6 characters,
                // confirmation non-empty, both equal, third field non-blank. Each failure shows
                // its own toast and focuses the field concerned.
                if (password_et.getText().toString() != null
                        && !"".equals(password_et.getText().toString()))
                {
                    // Length counts characters as typed: "12345" has 5 and is rejected, while
                    // "123456" passes. This break leaves the whole switch, so no later check runs.
                    if (password_et.getText().toString().length() < 6)
                    {
                        Toast.makeText(SheZhiZhiFuMiMaActivity.this, "密码不能小于6位!",
                                Toast.LENGTH_SHORT).show();
                        password_et.requestFocus();
                        break;
                    }
                    if (again_password_et.getText().toString() != null && !"".equals(again_password_et.getText().toString()))
                    {
                        // Exact string comparison, so "123456" and "123456 " count as different
                        // and the mismatch toast is shown.
                        if (password_et
                                .getText()
                                .toString()
                                .equals(again_password_et.getText().toString()))
                        {
                            // The emptiness test uses the replaceBlank result, while the request
                            // below receives the field's text exactly as typed.
                            if (MyApplication.replaceBlank(name_et.getText()
                                    .toString()) != null
                                    && !"".equals(MyApplication
                                            .replaceBlank(name_et.getText()
                                                    .toString())))
                            {
                                // The user ID becomes a string by appending "". The password goes
                                // through getMD5String twice, the second call hashing the first
                                // call's string result, so only that digest is passed to the
                                // request.
                                PostJson_Paypassword json = new PostJson_Paypassword(
                                        MyApplication.getInstance().getUserID()
                                                + "",
                                        MD5Util.getMD5String(MD5Util
                                                .getMD5String(password_et
                                                        .getText().toString()))
                                        , name_et
                                                .getText().toString(),
                                        new AsyCallBack<PostJson_Paypassword.Info>()
                                        {
                                            @Override
                                            public void onSuccess(String toast,
                                                    int type, PostJson_Paypassword.Info info)
                                                    throws Exception
                                            {
                                                super.onSuccess(toast, type,
                                                        info);
                                                Toast.makeText(
                                                        SheZhiZhiFuMiMaActivity.this,
                                                        toast,
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                                // On success, ZhiFuGuanLiActivity is finished
                                                // through the application's finishActivity(Class),
                                                // and then the no-argument finishActivity() is
                                                // called.
                                                MyApplication.INSTANCE.finishActivity(ZhiFuGuanLiActivity.class);
                                                MyApplication.INSTANCE.finishActivity();
                                            }

                                            @Override
                                            public void onFail(String toast,
                                                    int type) throws Exception
                                            {
                                                super.onFail(toast, type);
                                                // On failure the fields keep their contents and the
                                                // screen stays open, so the user can correct the
                                                // input and tap again.
                                                Toast.makeText(
                                                        SheZhiZhiFuMiMaActivity.this,
                                                        toast,
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                            }

                                            @Override
                                            public void onEnd(String toast,
                                                    int type) throws Exception
                                            {
                                                super.onEnd(toast, type);
                                            }
                                        });
                                // The request is started only here, after every check has passed.
                                json.execute(SheZhiZhiFuMiMaActivity.this);
                            } else
                            {
                                Toast.makeText(SheZhiZhiFuMiMaActivity.this,
                                        "请设置密保问题,方便找回密码", Toast.LENGTH_SHORT)
                                        .show();
                                name_et.requestFocus();
                            }
                        } else {
                            Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT)
                                    .show();
                            again_password_et.requestFocus();
                        }
                    } else {
                        Toast.makeText(this, "请再次输入支付密码", Toast.LENGTH_SHORT)
                                .show();
                        again_password_et.requestFocus();
                    }
                } else {
                    Toast.makeText(this, "请输入支付密码", Toast.LENGTH_SHORT).show();
                    password_et.requestFocus();
                }

                break;
            default:
                break;
        }

    }

    /**
     * Android calls this for touches that no view consumed. It hides the keyboard using the decor
     * view's window token and returns whether the keyboard was actually hidden as the handled
     * flag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        return imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                0);
    }
}
