/*
 * Shows product HTML pages in a CustWebView, with a circular progress indicator that covers the
 * page until it finishes loading. onActivityCreated calls iniView, which enables JavaScript and
 * DOM storage, loads the goodscontent page and installs a WebChromeClient that swaps the spinner
 * and web view by load progress. onClick drives two tabs, yonghu_rel and qiye_rel. Each highlights
 * the chosen tab, shows its underline view, loads goodscontent or goodsnotice and installs the
 * same progress handling again. initView looks up the tab views, registers this fragment as their
 * click listener, and loads the goodscontent page once if the web view already exists.
 */
package com.zallevel.huilian.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_Goodsinfo;
import com.zallevel.huilian.widget.CustWebView;

public class VerticalFragment3 extends Fragment implements View.OnClickListener {
    private RelativeLayout yonghu_rel;
    private TextView yonghu_tv;
    private RelativeLayout qiye_rel;
    private TextView qiye_tv;
    private View yonghu_view;
    private View qiye_view;
    private PostJson_Goodsinfo.Info info;
    private CustWebView webview;
    private CircularProgressView progressBar ;

    public VerticalFragment3(PostJson_Goodsinfo.Info info) {
        this.info = info;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = (View) MyApplication.ScaleScreenHelper.loadView((ViewGroup) inflater.inflate(R.layout.vertical_fragment3, container, false));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // iniView runs first because it needs getView(), which is set once onCreateView has
        // returned.
        iniView();
        initValue();
        setListener();
    }

    private void setListener() {

    }

    private void initValue() {

    }

    /**
     * Guards the load in initView so it happens at most once per fragment instance.
     */
    private boolean hasInited = false;

    private void iniView() {
        webview = (CustWebView) getView().findViewById(R.id.fragment3_webview);
        progressBar = (CircularProgressView) getView().findViewById(R.id.progressbar);
        webview.getSettings().setJavaScriptEnabled(true);
        // The page starts hidden behind the spinner, so nothing half-loaded shows before progress
        // reaches 100.
        progressBar.setVisibility(View.VISIBLE);
        webview.setVisibility(View.GONE);
        //启用支持JavaScript
        webview.getSettings().setJavaScriptEnabled(true);
        // LOAD_DEFAULT uses a cached copy when its HTTP cache headers still allow it, and the
        // network otherwise.
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.getSettings().setDomStorageEnabled(true);
        // The URL is the fixed base followed by info.goodscontent as received, with no encoding or
        // separator added.
        webview.loadUrl("http://shop-api.example/interface/" +
                info.goodscontent);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 and only 100 reveals the page; for example, 40
                // keeps the spinner, and the 100 call swaps the spinner for the web view.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    webview.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    webview.setVisibility(View.GONE);
                }
            }
        });
    }

    public void initView() {
        yonghu_rel = (RelativeLayout) getView().findViewById(R.id.yonghu_rel);
        yonghu_rel.setOnClickListener(this);
        yonghu_tv = (TextView) getView().findViewById(R.id.yonghu_tv);
        yonghu_view = (View) getView().findViewById(R.id.yonghu_view);
        qiye_rel = (RelativeLayout) getView().findViewById(R.id.qiye_rel);
        qiye_rel.setOnClickListener(this);
        qiye_tv = (TextView) getView().findViewById(R.id.qiye_tv);
        qiye_view = (View) getView().findViewById(R.id.qiye_view);


        // Goes ahead only when webview is non-null and hasInited is still false, and sets the flag
        // before loading so a second call does nothing.
        if (!(webview == null || hasInited)) {
            hasInited = true;
            // Hides the spinner directly; an installed progress client shows it again while this
            // load runs.
            progressBar.setVisibility(View.GONE);
            webview.loadUrl("http://shop-api.example/interface/" +
                    info.goodscontent);
        }
    }

    @Override
    public void onClick(View v) {
        // The selected tab gets text colour #f24c4b and the other gets #565656. yonghu_rel loads
        // goodscontent and qiye_rel loads goodsnotice, both under the same base address.
        switch (v.getId()) {
            case R.id.yonghu_rel:
                yonghu_tv.setTextColor(Color.parseColor("#f24c4b"));
                qiye_tv.setTextColor(Color.parseColor("#565656"));
                yonghu_view.setVisibility(View.VISIBLE);
                qiye_view.setVisibility(View.GONE);
                webview.loadUrl("http://shop-api.example/interface/" +
                        info.goodscontent);
                // A new client replaces the one installed earlier; its behaviour is the same as
                // the one in iniView.
                webview.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        if (newProgress == 100) {
                            progressBar.setVisibility(View.GONE);
                            webview.setVisibility(View.VISIBLE);
                        } else {
                            progressBar.setVisibility(View.VISIBLE);
                            webview.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            case R.id.qiye_rel:
                yonghu_tv.setTextColor(Color.parseColor("#565656"));
                qiye_tv.setTextColor(Color.parseColor("#f24c4b"));
                yonghu_view.setVisibility(View.GONE);
                qiye_view.setVisibility(View.VISIBLE);
                // The only differences from the other tab are the reversed colours and underlines
                // and the goodsnotice path.
                webview.loadUrl("http://shop-api.example/interface/" +
                        info.goodsnotice);
                webview.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        if (newProgress == 100) {
                            progressBar.setVisibility(View.GONE);
                            webview.setVisibility(View.VISIBLE);
                        } else {
                            progressBar.setVisibility(View.VISIBLE);
                            webview.setVisibility(View.GONE);
                        }
                    }
                });
                break;
        }
    }
}
