/*
 * Adds a bank card: it reads a cardholder name and card number, checks them, and sends them to the
 * server with PostJson_Bandadd. onCreate finds the views, sets the title and attaches click
 * listeners in that order, because each later step uses views found by initView. onClick either
 * closes the screen, opens ZhiChiYinHangActivity, or runs the submit checks. The submit checks
 * stop at the first failure with a toast and focus the failing field. A success reply shows the
 * server's message and calls the application's finishActivity(), while a failure only shows the
 * message.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
import android.content.Intent;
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
import com.zallevel.huilian.conn.PostJson_Bandadd;
import com.fenrilio.helper.http.AsyCallBack;

public class TianJiaYinHangKaActivity extends BaseActivity implements
        OnClickListener
{
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, because Android rejects such
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tianjiayinhangka_activity);
        initView();
        initValue();
        setListener();
    }

    private RelativeLayout back_rel;
    private TextView title_tv;
    private TextView chakanzhichiyinhang_tv;
    private EditText name_et;
    private EditText kahao_et;
    private TextView tijiao_img;

    /**
     * Must run before initValue and setListener, which use title_tv and the clickable views and
     * would throw on nulls otherwise.
     */
    public void initView()
    {
        back_rel = (RelativeLayout) findViewById(R.id.back_rel);
        title_tv = (TextView) findViewById(R.id.title_tv);
        back_rel.setVisibility(View.VISIBLE);
        chakanzhichiyinhang_tv = (TextView) findViewById(R.id.chakanzhichiyinhang_tv);
        name_et = (EditText) findViewById(R.id.name_et);
        kahao_et = (EditText) findViewById(R.id.kahao_et);
        tijiao_img = (TextView) findViewById(R.id.tijiao_img);
    }

    public void initValue()
    {
        title_tv.setText("添加银行卡");
    }

    public void setListener()
    {
        back_rel.setOnClickListener(this);
        chakanzhichiyinhang_tv.setOnClickListener(this);
        tijiao_img.setOnClickListener(this);
    }

    /**
     * Returns false when there is no active network, since getActiveNetworkInfo then returns null;
     * otherwise it returns isConnectedOrConnecting.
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
            // Opens ZhiChiYinHangActivity on top of this screen, leaving the typed fields in
            // place.
            case R.id.chakanzhichiyinhang_tv:
                Intent intent = new Intent();
                intent.setClass(TianJiaYinHangKaActivity.this,
                        ZhiChiYinHangActivity.class);
                startActivity(intent);
                break;
            case R.id.tijiao_img:
                // The keyboard is hidden first, so it goes away whether the checks pass or fail.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(
                        view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // The checks run in this order: name non-blank, card number non-blank, card number
                // at least 10 characters. Each failure shows its own toast and focuses the field
                // concerned.
                if (MyApplication.replaceBlank(name_et.getText().toString()) != null
                        && !"".equals(MyApplication.replaceBlank(name_et
                                .getText().toString())))
                {
                    if (MyApplication.replaceBlank(kahao_et.getText()
                            .toString()) != null
                            && !"".equals(MyApplication
                                    .replaceBlank(kahao_et.getText().toString())))
                    {
                        // This length is taken from the raw text, spaces included, while the
                        // emptiness checks use replaceBlank. So "123456789" (9 characters) is
                        // rejected and "1234567890" passes. The break leaves the whole switch.
                        if (kahao_et.getText().toString().length()<10){
                            Toast.makeText(this, "卡号位数不足", Toast.LENGTH_SHORT).show();
                            kahao_et.requestFocus();
                            break;
                        }
                        // The user ID becomes a string by appending "". The name and card number
                        // are passed exactly as typed, not in their replaceBlank form.
                        final PostJson_Bandadd postJson_Bandadd = new PostJson_Bandadd(
                                MyApplication.getInstance().getUserID() + "",
                                name_et.getText().toString(), kahao_et
                                        .getText().toString(),
                                new AsyCallBack<PostJson_Bandadd.Info>()
                                {
                                    @Override
                                    public void onSuccess(String toast,
                                            int type, PostJson_Bandadd.Info info)
                                            throws Exception
                                    {
                                        super.onSuccess(toast, type, info);
                                        Toast.makeText(
                                                TianJiaYinHangKaActivity.this,
                                                toast, Toast.LENGTH_SHORT)
                                                .show();
                                        MyApplication.INSTANCE.finishActivity();
                                    }

                                    @Override
                                    public void onFail(String toast, int type)
                                            throws Exception
                                    {
                                        // On failure the screen stays open with its input, so the
                                        // user can correct it and submit again.
                                        super.onFail(toast, type);
                                        Toast.makeText(
                                                TianJiaYinHangKaActivity.this,
                                                toast, Toast.LENGTH_SHORT)
                                                .show();
                                    }

                                    @Override
                                    public void onEnd(String toast, int type)
                                            throws Exception
                                    {
                                        super.onEnd(toast, type);
                                    }
                                });
                        // The request is started only here, after all three checks have passed.
                        postJson_Bandadd
                                .execute(TianJiaYinHangKaActivity.this);
                    } else
                    {
                        Toast.makeText(this, "请填写卡号", Toast.LENGTH_SHORT).show();
                        kahao_et.requestFocus();
                    }
                } else
                {
                    Toast.makeText(this, "请填写持卡人姓名", Toast.LENGTH_SHORT).show();
                    name_et.requestFocus();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Android calls this for touches that no view consumed. With nothing focused it falls back to
     * the default handling. Otherwise it hides the keyboard using the focused view's window token
     * and returns whether the keyboard was hidden.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus == null)
        {
            return super.onTouchEvent(event);
        }
        return imm.hideSoftInputFromWindow(focus.getWindowToken(),
                0);
    }
}
