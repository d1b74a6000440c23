/*
 * Robolectric tests drive the search and favourites screens against the test backend data and
 * assert what each screen shows, starts and stores. Search tests set a city, open SearchActivity
 * or Search_ResultActivity, and follow the keyword from the hot grid, the typed field or the
 * history list into the started intent and the SearchDao history. Result and favourite lists fill
 * after a delayed refresh, so the helpers run the main looper clock forward before waiting for
 * rows. Fragments are reached through their activity fields by reflection, and their
 * PullToRefreshBase lists are unwrapped to the inner ListView. Each test reads back the rows the
 * screen shows, and the favourites test also reads the backend arrays that a swipe delete changes.
 */
package com.zallevel.huilian;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.module.pull.PullToRefreshBase;
import com.zallevel.huilian.activity.MyAlertDialog;
import com.zallevel.huilian.activity.SearchActivity;
import com.zallevel.huilian.activity.Search_ResultActivity;
import com.zallevel.huilian.activity.ShouCangActivity;
import com.zallevel.huilian.bean.SearchBean;
import com.zallevel.huilian.bean.ShangJiaBean;
import com.zallevel.huilian.db.SearchDao;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 19-20: search (hot terms, typed keyword, history, results in three paged tabs) and
 * favourites (collected shops, goods and delivery shops, deleted by the swipe area).
 */
public class SearchTest extends AppTest {

	// ---- job 19: search ----

	@Test
	public void aHotTermIsKeptInTheHistoryAndOpensItsResults() throws Exception {
		// City 2 limits hot terms and results to that city; the grid is expected to hold six hot
		// terms with 火锅 first.
		MyApplication.YCPreferences.saveCityId("2");
		SearchActivity search = start(SearchActivity.class);
		AdapterView<?> grid = (AdapterView<?>) search.findViewById(R.id.mygridview);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("火锅", ((TextView) cell.findViewById(R.id.title_tv)).getText().toString());
		// Clicking the term both saves it to the history and starts the results screen, so both
		// are checked before the results screen is started from that same intent.
		grid.performItemClick(cell, 0, 0);
		Intent intent = next(search);
		assertEquals(Search_ResultActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("火锅", intent.getStringExtra("keyword"));
		assertEquals(names("火锅"), names(history()));
		Search_ResultActivity result = start(Search_ResultActivity.class, intent);
		assertEquals("火锅", ((TextView) result.findViewById(R.id.title_tv)).getText().toString());
		// no shop is named with 火锅; two in 上海 are of the category 火锅
		result.findViewById(R.id.pinlei_rel).performClick();
		assertEquals(2, loaded(result, "search_pinLei_fragment"));
	}

	/**
	 * The same keyword is searched twice, and the history must still hold it once; the history
	 * list then starts a fresh search with that name.
	 */
	@Test
	public void aTypedKeywordLandsOnceInTheHistoryWhichRerunsIt() throws Exception {
		SearchActivity search = start(SearchActivity.class);
		((EditText) search.findViewById(R.id.search_et)).setText("火锅");
		search.findViewById(R.id.sousuo_rel).performClick();
		assertEquals("火锅", next(search).getStringExtra("keyword"));
		search.findViewById(R.id.sousuo_rel).performClick();
		// The second started intent is taken off the queue so that the later next(search) returns
		// the intent from the history row and not this one.
		next(search);
		assertEquals(names("火锅"), names(history()));

		search.findViewById(R.id.sousuolishi_rel).performClick();
		// The history list fills on the main looper after the tab click, so the queue is run
		// before its adapter is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) search.findViewById(R.id.listview);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("火锅", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
		list.performItemClick(row, 0, 0);
		Intent rerun = next(search);
		assertEquals(Search_ResultActivity.class.getName(), rerun.getComponent().getClassName());
		assertEquals("火锅", rerun.getStringExtra("keyword"));
	}

	/**
	 * Whitespace alone counts as blank: a toast shows, no screen starts and nothing is saved.
	 */
	@Test
	public void aBlankKeywordIsRefused() throws Exception {
		SearchActivity search = start(SearchActivity.class);
		((EditText) search.findViewById(R.id.search_et)).setText("   ");
		search.findViewById(R.id.sousuo_rel).performClick();
		assertEquals("请输入搜索内容!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());
		assertTrue(history().isEmpty());
	}

	/**
	 * The clear button opens MyAlertDialog for a result; result code 0 keeps both saved names,
	 * while 100 empties the store and the shown list.
	 */
	@Test
	public void theHistoryClearsOnlyWhenTheDialogConfirms() throws Exception {
		save("火锅");
		save("美食");
		SearchActivity search = start(SearchActivity.class);
		search.findViewById(R.id.sousuolishi_rel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) search.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());

		search.findViewById(R.id.clear_img).performClick();
		Intent ask = shadowOf(search).getNextStartedActivityForResult().intent;
		assertEquals(MyAlertDialog.class.getName(), ask.getComponent().getClassName());
		shadowOf(search).receiveResult(ask, 0, null);
		assertEquals(2, history().size());

		search.findViewById(R.id.clear_img).performClick();
		ask = shadowOf(search).getNextStartedActivityForResult().intent;
		shadowOf(search).receiveResult(ask, 100, null);
		assertTrue(history().isEmpty());
		assertEquals(0, list.getAdapter().getCount());
	}

	/**
	 * After twelve saves the ten kept are k12 down to k3, with k1 and k2 dropped; saving k12 and
	 * k3 again leaves that order, so a repeated name keeps its place instead of moving to the
	 * front.
	 */
	@Test
	public void historyKeepsEachNameOnceNewestFirstAndAtMostTen() {
		for (int i = 1; i <= 12; i++) {
			save("k" + i);
		}
		save("k12");
		save("k3");
		List<String> names = names(history());
		assertEquals(10, names.size());
		assertEquals("k12", names.get(0));
		assertEquals("k3", names.get(9));
		new SearchDao(RuntimeEnvironment.getApplication()).deleteAll();
		assertTrue(history().isEmpty());
	}

	/**
	 * City 2 narrows the KTV shops to its own; with three of them and two per page, the first load
	 * gives 2, one pull up gives 3 and a second pull up ends in the no-more-data toast.
	 */
	@Test
	public void resultsPageOnPullUpInEachTab() throws Exception {
		MyApplication.YCPreferences.saveCityId("2");
		// 上海 has two KTVs (钱柜KTV(徐家汇店) is the 18th shop); a third opens there for paging.
		JSONObject ktv = new JSONObject(backend.array("shops").getJSONObject(17).toString());
		backend.array("shops").put(ktv.put("shopid", "215").put("shopname", "星聚汇KTV"));
		Search_ResultActivity result = start(Search_ResultActivity.class,
				new Intent().putExtra("keyword", "KTV"));
		// shops named with KTV: 3, two a page
		assertEquals(2, loaded(result, "search_shangjia_fragment"));
		assertEquals(3, pullUp(result, "search_shangjia_fragment", 3));
		// Three rows are already there, so this call returns without waiting; only the toast shows
		// the load found nothing more.
		pullUp(result, "search_shangjia_fragment", 3);
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());

		// no goods item has KTV in the title
		result.findViewById(R.id.shangpin_rel).performClick();
		// The goods tab loads after a delay, and an empty result shows a toast instead of rows.
		idle(600);
		waitFor(() -> ShadowToast.showedToast("暂无商品!"));
		assertEquals(0, rows(list(result, "search_shangPin_fragment")));

		// shops of the category KTV: 3
		result.findViewById(R.id.pinlei_rel).performClick();
		assertEquals(2, loaded(result, "search_pinLei_fragment"));
		assertEquals(3, pullUp(result, "search_pinLei_fragment", 3));
	}

	/**
	 * In city 1 the goods tab for 套餐 is expected to hold two items.
	 */
	@Test
	public void goodsResultsShowToo() throws Exception {
		MyApplication.YCPreferences.saveCityId("1");
		Search_ResultActivity result = start(Search_ResultActivity.class,
				new Intent().putExtra("keyword", "套餐"));
		result.findViewById(R.id.shangpin_rel).performClick();
		assertEquals(2, loaded(result, "search_shangPin_fragment"));
	}

	/**
	 * The saved position lets each shop row carry a distance, which both the shop tab and the
	 * category tab show in km; city 1 leaves the 上海 hotel out.
	 */
	@Test
	public void searchKeepsToTheChosenCityAndGivesEachShopsDistance() throws Exception {
		MyApplication.YCPreferences.saveCityId("1");
		MyApplication.YCPreferences.saveLatitude(39.90);
		MyApplication.YCPreferences.saveLongitude(116.40);
		Search_ResultActivity result = start(Search_ResultActivity.class,
				new Intent().putExtra("keyword", "酒店"));
		// 宜家酒店 and 北京瑰丽酒店 of 北京, not 如家酒店(张江店) of 上海
		assertEquals(2, loaded(result, "search_shangjia_fragment"));
		assertEquals("北京瑰丽酒店", row(result, "search_shangjia_fragment", 1).shopname);
		assertTrue(row(result, "search_shangjia_fragment", 0).juli.endsWith("km"));
		result.findViewById(R.id.pinlei_rel).performClick();
		assertEquals(2, loaded(result, "search_pinLei_fragment"));
		assertTrue(row(result, "search_pinLei_fragment", 0).juli.endsWith("km"));
	}

	// ---- job 20: favourites ----

	@SuppressWarnings("unchecked")
	@Test
	public void collectedShopsGoodsAndDeliveryShopsShowAndASwipeDeletesOne() throws Exception {
		// User 1's collections are written straight into the backend: type 1 rows are shops, type
		// 2 rows are goods, with cid numbered 1 to 4.
		app().setUserID(1);
		// user 1 collected shops 1 and 3 and goods 1 and 6
		String[][] collected = {{"1", "1"}, {"1", "3"}, {"2", "1"}, {"2", "6"}};
		for (int i = 0; i < collected.length; i++) {
			backend.array("collections").put(new JSONObject().put("cid", "" + (i + 1)).put("userid", "1")
					.put("type", collected[i][0]).put("id", collected[i][1]));
		}
		ShouCangActivity shouCang = start(ShouCangActivity.class);
		idle(600);
		Fragment tuangou = ReflectionHelpers.getField(shouCang, "shouCang_shangjia_fragment");
		ListView shopList = ((PullToRefreshBase<ListView>) tuangou.getView().findViewById(R.id.mylistview)).getRefreshableView();
		waitFor(() -> rows(shopList) == 2);
		// Row 0 is shop 1, so the three left start with shop 3's record.
		clickDelete(shopList, 0);
		assertEquals(1, rows(shopList));
		waitFor(() -> backend.array("collections").length() == 3);
		assertEquals("3", backend.array("collections").getJSONObject(0).getString("id"));

		tuangou.getView().findViewById(R.id.shangpin_rel).performClick();
		idle(600);
		ListView goodsList = ((PullToRefreshBase<ListView>) tuangou.getView().findViewById(R.id.mylistview2)).getRefreshableView();
		waitFor(() -> rows(goodsList) == 2);
		// Row 1 of the goods list is goods 6, so the two left are shop 3 and goods 1, the latter
		// at index 1.
		clickDelete(goodsList, 1);
		waitFor(() -> backend.array("collections").length() == 2);
		assertEquals("1", backend.array("collections").getJSONObject(1).getString("id"));

		// The delivery tab lives in a second fragment, whose list of two shops is read from
		// backend array waimaicollects.
		shouCang.findViewById(R.id.maiwai_tv).performClick();
		idle(600);
		Fragment waimai = ReflectionHelpers.getField(shouCang, "shouCang_shangPin_fragment");
		ListView waimaiList = ((PullToRefreshBase<ListView>) waimai.getView().findViewById(R.id.mylistview)).getRefreshableView();
		waitFor(() -> rows(waimaiList) == 2);
		clickDelete(waimaiList, 0);
		assertEquals(1, rows(waimaiList));
		waitFor(() -> backend.array("waimaicollects").length() == 1);
		assertEquals("2", backend.array("waimaicollects").getJSONObject(0).getString("shopid"));
	}

	/**
	 * User 2 has no collections, so only the empty-list toast is expected.
	 */
	@Test
	public void aUserWithoutFavouritesIsToldSo() throws Exception {
		app().setUserID(2);
		ShouCangActivity shouCang = start(ShouCangActivity.class);
		idle(600);
		waitFor(() -> ShadowToast.showedToast("暂无收藏商家信息"));
	}

	// ---- helpers ----

	private static void idle(long millis) {
		// Moves the main looper clock forward, running every task that falls due in that time,
		// such as a delayed refresh.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Writes a name into the search history through SearchDao directly, without the search screen.
	 */
	private static void save(String name) {
		SearchBean bean = new SearchBean();
		bean.setS_name(name);
		new SearchDao(RuntimeEnvironment.getApplication()).save(bean);
	}

	/**
	 * Reads the stored history in the order SearchDao gives, which the tests expect to be newest
	 * first.
	 */
	private static List<SearchBean> history() {
		return new SearchDao(RuntimeEnvironment.getApplication()).getContactList();
	}

	/**
	 * A lone String argument picks this varargs overload, since it is not a List, and gives the
	 * expected names in the same form as the stored ones.
	 */
	private static List<String> names(Object... names) {
		List<String> list = new ArrayList<String>();
		for (Object name : names) {
			list.add((String) name);
		}
		return list;
	}

	private static List<String> names(List<SearchBean> beans) {
		List<String> list = new ArrayList<String>();
		for (SearchBean bean : beans) {
			list.add(bean.getS_name());
		}
		return list;
	}

	/** The data rows of a list, without its header and footer views. */
	private static int rows(ListView list) {
		// A list whose adapter is not set yet counts as empty, so waits can poll before the first
		// load.
		ListAdapter adapter = list.getAdapter();
		if (adapter == null) {
			return 0;
		}
		return adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * The fragment field is read by reflection and must already have a view, else getView is null.
	 */
	@SuppressWarnings("unchecked")
	private static PullToRefreshBase<ListView> pull(Search_ResultActivity result, String fragment) {
		Fragment f = ReflectionHelpers.getField(result, fragment);
		return (PullToRefreshBase<ListView>) f.getView().findViewById(R.id.mylistview);
	}

	private static ListView list(Search_ResultActivity result, String fragment) {
		return pull(result, fragment).getRefreshableView();
	}

	private static ShangJiaBean row(Search_ResultActivity result, String fragment, int index) {
		ListView list = list(result, fragment);
		// getItem on the list's adapter counts header views first, so the data index is shifted by
		// them.
		return (ShangJiaBean) list.getAdapter().getItem(list.getHeaderViewsCount() + index);
	}

	/** Lets the fragment's first (delayed) refresh run, and gives the rows it loaded. */
	private static int loaded(Search_ResultActivity result, String fragment) throws Exception {
		// The 600 ms covers the delayed refresh; rows must then become positive, so this helper
		// suits only lists that do get rows.
		idle(600);
		ListView list = list(result, fragment);
		waitFor(() -> rows(list) > 0);
		return rows(list);
	}

	/** Pulls the list up as a user does at its end, and gives the rows once there are expected. */
	private static int pullUp(Search_ResultActivity result, String fragment, int expected) throws Exception {
		PullToRefreshBase<ListView> pull = pull(result, fragment);
		// startLoading is a private method of PullToRefreshBase, called as the pull-up gesture
		// would at the list's end.
		ReflectionHelpers.callInstanceMethod(pull, "startLoading");
		ListView list = pull.getRefreshableView();
		waitFor(() -> rows(list) >= expected);
		return rows(list);
	}

	/** Clicks the delete area that the swipe shows on a row. */
	private static void clickDelete(ListView list, int position) {
		// A fresh row view is built for the position, so the click reaches the listener the
		// adapter sets in getView, not a view on screen.
		View row = list.getAdapter().getView(position, null, list);
		row.findViewById(R.id.item_right).performClick();
	}
}
