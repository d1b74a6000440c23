/*
 * Shows the page named by the "web" extra inside an in-app WebView, with the "title" extra as the
 * header text. A spinner covers the page until the chrome client reports full progress. Links
 * followed inside the page load in the same view. A certificate error stops the load.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.zallevel.huilian.R;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	private TextView title_tv;

	private RelativeLayout back_rel;
	WebView webView1;
	private CircularProgressView pb;
	private String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_activity);

		initView();
		initValue();
		setListener();
	}

	public void initView() {
		back_rel = (RelativeLayout) findViewById(R.id.back_rel);
		title_tv = (TextView) findViewById(R.id.title_tv);
		back_rel.setVisibility(View.VISIBLE);
		pb = (CircularProgressView) findViewById(R.id.pb);
		webView1 = (WebView) findViewById(R.id.webView1);
		webView1.getSettings().setJavaScriptEnabled(true);

		// The page starts hidden behind the spinner and only appears once progress reaches 100.
		pb.setVisibility(View.VISIBLE);
		webView1.setVisibility(View.GONE);
		webView1.getSettings().setJavaScriptEnabled(true);
		String utlString = getIntent().getStringExtra("web");
		title=getIntent().getStringExtra("title");
		title_tv.setText(title);
		// 在应用程序里面跳转
		webView1.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			// 证书错误时取消加载
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Cancelling makes the WebView stop loading a page whose certificate failed.
				handler.cancel();
			}
		});
		webView1.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

		// 开启 DOM storage API 功能
		webView1.getSettings().setDomStorageEnabled(true);

		// 加载网页
		Log.e("url", utlString);
		webView1.loadUrl(utlString);

		webView1.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// Any progress below 100 hides the page again, so each new load, including
				// followed links, switches back to the spinner until it finishes.
				if (newProgress == 100) {
					pb.setVisibility(View.GONE);
					webView1.setVisibility(View.VISIBLE);
				} else {
					pb.setVisibility(View.VISIBLE);
					webView1.setVisibility(View.GONE);
				}

			}
		});

	}

	public void initValue() {

	}

	public void setListener() {
		back_rel.setOnClickListener(this);
	}

	// 网络判断
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();

		return ni != null && ni.isConnectedOrConnecting();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_rel:
			// Back simply finishes the activity; it does not step back through the WebView's
			// history.
			finish();
			break;
		default:
			break;
		}
	}

}
