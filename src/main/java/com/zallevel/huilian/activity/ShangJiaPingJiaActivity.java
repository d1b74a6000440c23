/*
 * Lets the user review an order. onCreate inflates the layout through
 * MyApplication.ScaleScreenHelper.loadView, reads the order number and shop name, and wires the
 * back and submit buttons. On submit it checks the rating first and the text second, then sends
 * PostJson_Orderevaluate. It closes the screen only when the request succeeds.
 */
package com.zallevel.huilian.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrilio.helper.http.AsyCallBack;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_Orderevaluate;

import java.io.File;
import java.util.ArrayList;

/**
 * Reviews an order: a star rating and a comment for the shop, sent with the order number. Opened
 * with the extras "ordernumber" and "name" (the shop's name).
 */
public class ShangJiaPingJiaActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout back_rel;
	private TextView title_tv, name_tv, tijiao_tv;
	private RatingBar pingfen_rb;
	private EditText pingjia_et;
	private String ordernumber = "", name = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(MyApplication.ScaleScreenHelper.loadView((ViewGroup) getLayoutInflater().inflate(R.layout.shangjiapingjia_activity, null)));
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The "" default keeps both fields non-null when an extra is absent. In that case
			// name_tv shows nothing and the request carries an empty order number.
			ordernumber = bundle.getString("ordernumber", "");
			name = bundle.getString("name", "");
		}
		back_rel = (RelativeLayout) findViewById(R.id.back_rel);
		title_tv = (TextView) findViewById(R.id.title_tv);
		name_tv = (TextView) findViewById(R.id.name_tv);
		pingfen_rb = (RatingBar) findViewById(R.id.pingfen_rb);
		pingjia_et = (EditText) findViewById(R.id.pingjia_et);
		tijiao_tv = (TextView) findViewById(R.id.tijiao_tv);
		title_tv.setText("评价");
		name_tv.setText(name);
		back_rel.setOnClickListener(this);
		tijiao_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_rel:
				finish();
				break;
			case R.id.tijiao_tv:
				// The rating is truncated to an int, so 3.5 stars is sent as "3" and 0.5 becomes
				// 0, which the check below rejects.
				int start = (int) pingfen_rb.getRating();
				String info = pingjia_et.getText().toString().trim();
				if (start < 1) {
					Toast.makeText(this, "请给商家评分", Toast.LENGTH_SHORT).show();
					return;
				}
				if (info.length() == 0) {
					Toast.makeText(this, "请输入评价内容", Toast.LENGTH_SHORT).show();
					return;
				}
				// The arguments are, in order: the user id as text, the order number, the star
				// count as text, the trimmed comment, the constant "0" and an empty file list.
				new PostJson_Orderevaluate(MyApplication.getInstance().getUserID() + "", ordernumber, start + "", info, "0", new ArrayList<File>(), new AsyCallBack<PostJson_Orderevaluate.Info>() {
					@Override
					public void onSuccess(String toast, int type, PostJson_Orderevaluate.Info info) throws Exception {
						super.onSuccess(toast, type, info);
						// Both outcomes show fixed texts rather than the toast text the callback
						// receives.
						Toast.makeText(ShangJiaPingJiaActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
						finish();
					}

					@Override
					public void onFail(String toast, int type) throws Exception {
						super.onFail(toast, type);
						// On failure the screen stays open with the rating and comment kept, so
						// the user can submit again.
						Toast.makeText(ShangJiaPingJiaActivity.this, "评价失败", Toast.LENGTH_SHORT).show();
					}
				}).execute(this);
				break;
		}
	}
}
