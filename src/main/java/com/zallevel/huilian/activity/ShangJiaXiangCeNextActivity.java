/*
 * Shows one shop's photo album in a grid. onCreate reads the shop id and name from the intent
 * extras, then runs initView, initValue and setListener in order, since initValue uses the views
 * that initView binds. initValue sets the page title from the name and requests the photo list for
 * the id. Only a successful response gives the grid an adapter over the returned picture list, so
 * the grid stays empty until then.
 */
package com.zallevel.huilian.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevel.huilian.R;
import com.zallevel.huilian.adapter.ShangJiaXiangCeNextAdapter;
import com.zallevel.huilian.bean.ShangJiaXiangCeBean;
import com.zallevel.huilian.conn.PostJson_Shopphotoinfo;
import com.zallevel.huilian.widget.MyGridView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家相册图片
 * 
 */
public class ShangJiaXiangCeNextActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout back_rel;
	private TextView title_tv;
	MyGridView mygridview;
	private Bundle bundle;
	private String id, name;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shangjia_xiangce_next_activity);
		bundle = getIntent().getExtras();
		if (bundle != null) {
			// A missing key gives an empty string, but with no extras at all id and name stay
			// null.
			id = bundle.getString("id", "");
			name = bundle.getString("name", "");
			
		}
		initView();
		initValue();
		setListener();
	}

	public void initView() {
		back_rel = (RelativeLayout) findViewById(R.id.back_rel);
		title_tv = (TextView) findViewById(R.id.title_tv);
		back_rel.setVisibility(View.VISIBLE);
		mygridview = (MyGridView)findViewById(R.id.mygridview);
	}

	public void initValue() {
		title_tv.setText(name);
		PostJson_Shopphotoinfo shopphotoinfo = new PostJson_Shopphotoinfo(id, new AsyCallBack<PostJson_Shopphotoinfo.Info>() {
					@Override
					public void onSuccess(String toast, int type, PostJson_Shopphotoinfo.Info info) throws Exception {
						super.onSuccess(toast, type, info);
						// A new adapter is built on each success over the list the response
						// returned.
						shangJiaXiangCeNextAdapter = new ShangJiaXiangCeNextAdapter(ShangJiaXiangCeNextActivity.this, info.piclist);
						mygridview.setAdapter(shangJiaXiangCeNextAdapter);
					}

					@Override
					public void onFail(String toast, int type) throws Exception {
						super.onFail(toast, type);
					}

					@Override
					public void onEnd(String toast, int type) throws Exception {
						super.onEnd(toast, type);
					}
				});
		shopphotoinfo.execute(this, false);

		// A transparent selector hides the press highlight on grid cells.
		mygridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setListener() {
		back_rel.setOnClickListener(this);
	}
	
	/**
	 * Set only by the success callback of the photo request.
	 */
	private ShangJiaXiangCeNextAdapter shangJiaXiangCeNextAdapter;
	private List<ShangJiaXiangCeBean> shangJiaXiangCeBeanList = new ArrayList<ShangJiaXiangCeBean>();;

	@Override
	public void onClick(View v) {
		// Only the back control is registered with this listener, and it closes the screen.
		switch (v.getId()) {
		case R.id.back_rel:
			finish();
			break;
		default:
			break;
		}
	}
}
