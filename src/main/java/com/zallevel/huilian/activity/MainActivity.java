package com.zallevel.huilian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.fragment.FenLeiFragment;
import com.zallevel.huilian.fragment.GuanyuFragment;
import com.zallevel.huilian.fragment.ShangJiaFragment;
import com.zallevel.huilian.fragment.ShouyeFragment;
import com.zallevel.huilian.fragment.WodeFragment;

/**
 * The main screen: the tab bar (home, merchants, categories, me, about) over main_content. A tab's
 * fragment is made (Fragment.instantiate) the first time the tab is chosen and is
 * then kept, hidden while another tab shows.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * TAGS, FRAGMENTS and TAB_IDS are parallel by index: 0 is home, and 1 and 2 are the merchants
	 * and categories tabs that onResume drops after a city change.
	 */
	private static final String[] TAGS = {"shouye", "shangjia", "fenlei", "wode", "guanyu"};
	/** The fragment of each tab, in the order of TAGS. */
	private static final String[] FRAGMENTS = {ShouyeFragment.class.getName(), ShangJiaFragment.class.getName(),
			FenLeiFragment.class.getName(), WodeFragment.class.getName(), GuanyuFragment.class.getName()};
	private static final int[] TAB_IDS = {R.id.tab_shouye, R.id.tab_shangjia, R.id.tab_fenlei, R.id.tab_wode,
			R.id.tab_guanyu};

	private TextView[] tabs = new TextView[TAB_IDS.length];
	private boolean cityChanged;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		for (int i = 0; i < TAB_IDS.length; i++) {
			tabs[i] = (TextView) findViewById(TAB_IDS[i]);
			tabs[i].setOnClickListener(this);
		}
		// After a restore, fragments the manager brings back are found by tag, so they are not
		// added a second time.
		select(0);
	}

	/**
	 * CityList comes back here (CLEAR_TOP | SINGLE_TOP) after a city is picked: the home tab reloads
	 * on its resume, and the merchants and categories tabs, whose requests carry the city they were
	 * made with, are made again when next chosen. The fragments change in onResume, once their
	 * state may change again.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the newest intent rather than the one that first started the
		// activity.
		setIntent(intent);
		MyApplication.shouyejiazai = true;
		cityChanged = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (cityChanged) {
			cityChanged = false;
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			// Only indexes 1 and 2 are removed. Home (0) stays, and select makes the other two
			// fresh when next chosen.
			for (int i = 1; i <= 2; i++) {
				Fragment fragment = manager.findFragmentByTag(TAGS[i]);
				if (fragment != null) {
					transaction.remove(fragment);
				}
			}
			transaction.commit();
			// Home is shown again after a city change.
			select(0);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			// No break, but the ids are distinct, so at most one tab matches.
			if (v.getId() == TAB_IDS[i]) {
				select(i);
			}
		}
	}

	/** Shows the tab's fragment, making it on first use, and hides the one shown before. */
	public void select(int index) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		for (int i = 0; i < TAGS.length; i++) {
			Fragment fragment = manager.findFragmentByTag(TAGS[i]);
			if (i == index) {
				if (fragment == null) {
					transaction.add(R.id.main_content, Fragment.instantiate(this, FRAGMENTS[i]), TAGS[i]);
				} else {
					transaction.show(fragment);
				}
			} else if (fragment != null) {
				transaction.hide(fragment);
			}
			// Every tab's colour is set on each call, so only the chosen tab has the theme colour.
			tabs[i].setTextColor(getResources().getColor(i == index ? R.color.theme : R.color.unfocused));
		}
		transaction.commit();
		// Runs the commit at once, so a fragment just added can be found by its tag before select
		// returns. A quick second call then shows it instead of adding a duplicate.
		manager.executePendingTransactions();
	}

}
