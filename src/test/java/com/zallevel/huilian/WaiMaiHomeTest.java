/*
 * Exercises the delivery home screens, the all-shops list and the delivery search against seeded
 * shops, handing each screen a location fix. Helpers save a position, build a fix, and call the
 * screen's inner LocationListenner class by reflection. Shop titles are read from the unwrapped
 * adapter, with filler rows as empty strings, so tests can compare whole lists. Screens that
 * reload through a delayed refresh need the main looper moved on by a second (all, later) before
 * results can show. Filters and sorts go through the FilterView on the home or through popups on
 * the all-shops screen, and land in MyApplication's static fields, which some tests set before a
 * screen starts.
 */
package com.zallevel.huilian;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.zallevel.huilian.activity.WaiMaiMainActivity;
import com.zallevel.huilian.activity.WaiMaiQuanBuShangJiaActivity;
import com.zallevel.huilian.activity.WaiMaiSearchActivity;
import com.zallevel.huilian.activity.WaiMaiShangJiaXiangQingActivity;
import com.zallevel.huilian.activity.WaiMaiShouYeActivity;
import com.zallevel.huilian.adapter.WaiMaiShangJiaListViewAdapter;
import com.zallevel.huilian.bean.WaiMaiShangJiaListViewBean;
import com.zallevel.huilian.widget.FilterView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 40-42: the WaiMai home, all delivery shops and the WaiMai search, against the seeded
 * delivery shops 1-6 around 116.397,39.909 (AMap gives no fix here: the tests hand the screens one).
 */
public class WaiMaiHomeTest extends AppTest {

	/**
	 * These are the same coordinates that the tests hand in as a fix, so the seeded shops are in
	 * range whether a screen reads the saved position or the fix.
	 */
	private static void savePosition() {
		MyApplication.YCPreferences.saveLongitude(116.397);
		MyApplication.YCPreferences.saveLatitude(39.909);
	}

	/** Titles of the shop rows (filler rows as ""). */
	private static List<String> shops(ListView list) {
		// The list's adapter is a HeaderViewListAdapter around the shop adapter; unwrapping it
		// leaves out header and footer views, so index 0 is the first shop row.
		WaiMaiShangJiaListViewAdapter adapter = (WaiMaiShangJiaListViewAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			WaiMaiShangJiaListViewBean bean = adapter.getItem(i);
			// Filler rows keep their place as "", so the size still counts them: one matching shop
			// gives the five entries 兰州拉面, "", "", "", "" checked below.
			titles.add(bean.istianchong ? "" : bean.title);
		}
		return titles;
	}

	/**
	 * The device's location fix, handed to the screen's listener as AMap would (no fix comes here).
	 */
	private static void locate(Activity screen, double longitude, double latitude) throws Exception {
		// Besides the coordinates, the city, place, address, area code, country and district are
		// filled, giving the listener a complete fix.
		AMapLocation fix = new AMapLocation("gps");
		fix.setLongitude(longitude);
		fix.setLatitude(latitude);
		fix.setCity("北京市");
		fix.setPoiName("天安门");
		fix.setAddress("北京市东城区");
		fix.setAdCode("110101");
		fix.setCountry("中国");
		fix.setDistrict("东城区");
		// Each screen declares an inner class LocationListenner whose constructor takes the outer
		// activity; it is looked up by name, made accessible and called directly with the fix.
		Constructor<?> listener = Class.forName(screen.getClass().getName() + "$LocationListenner")
				.getDeclaredConstructor(screen.getClass());
		listener.setAccessible(true);
		((AMapLocationListener) listener.newInstance(screen)).onLocationChanged(fix);
	}

	/** The list of all shops loads through a pull-down refresh that starts after 500 ms. */
	/** All shops opened on 甜品饮品, its two shops listed. */
	private static WaiMaiQuanBuShangJiaActivity desserts() throws Exception {
		savePosition();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaiMaiQuanBuShangJiaActivity.class)
				.putExtra("typeid", "2").putExtra("name", "甜品饮品").putExtra("issousuo", "2");
		// The static first-level name is set to match typeid "2" before the screen starts, since
		// the category popup later preselects that category.
		MyApplication.waimaiyijifenlei = "甜品饮品";
		WaiMaiQuanBuShangJiaActivity all = all(intent);
		// Category 2 has two seeded shops, so the wait ends once both are listed.
		waitFor(() -> shopsOf(all).size() == 2);
		return all;
	}

	private static WaiMaiQuanBuShangJiaActivity all(Intent intent) throws Exception {
		WaiMaiQuanBuShangJiaActivity all = start(WaiMaiQuanBuShangJiaActivity.class, intent);
		// A fix is handed in only for issousuo "2", the nearby list; a search intent ("1") gets
		// none and relies on the saved position.
		if ("2".equals(intent.getStringExtra("issousuo"))) {
			locate(all, 116.397, 39.909);
		}
		// One second on the looper covers the delayed refresh with time to spare, so the first
		// load has begun when the caller starts waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return all;
	}

	/** Filter changes reload through the same delayed refresh. */
	private static void later() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static List<String> shopsOf(WaiMaiQuanBuShangJiaActivity all) {
		// The inner ListView is looked up under android.R.id.list first; when it has another id,
		// findList searches the children.
		ListView list = (ListView) ((ViewGroup) all.findViewById(R.id.pulllistview)).findViewById(android.R.id.list);
		return shops(list != null ? list : findList((ViewGroup) all.findViewById(R.id.pulllistview)));
	}

	/**
	 * Searches depth-first in child order and returns the first ListView found, or null; a
	 * ListView is returned as it is, without looking inside it.
	 */
	private static ListView findList(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ListView) {
				return (ListView) child;
			}
			if (child instanceof ViewGroup && findList((ViewGroup) child) != null) {
				return findList((ViewGroup) child);
			}
		}
		return null;
	}

	/**
	 * Returns the view itself when it is a GridView, otherwise the first GridView found
	 * depth-first, or null.
	 */
	private static GridView findGrid(View view) {
		if (view instanceof GridView) {
			return (GridView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
				if (grid != null) {
					return grid;
				}
			}
		}
		return null;
	}

	private static void click(ListView list, int position) {
		// A real row view from getView is passed in, unlike the null used elsewhere, for listeners
		// that read the clicked view.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private WaiMaiShouYeActivity home() throws Exception {
		WaiMaiShouYeActivity home = start(WaiMaiShouYeActivity.class);
		locate(home, 116.397, 39.909);
		ListView list = (ListView) home.findViewById(R.id.listView);
		// Rows of either kind, shops or fillers, end the wait, so callers that need particular
		// shops wait again.
		waitFor(() -> !shops(list).isEmpty());
		return home;
	}

	/** Brings the list's filter header to the top, so that the pinned filter bar shows. */
	private static FilterView pinnedFilter(WaiMaiShouYeActivity home) throws Exception {
		ListView list = (ListView) home.findViewById(R.id.listView);
		// Selecting the last header row, the filter bar, brings it to the top, and the pinned copy
		// fv_top_filter is expected to turn visible there.
		list.setSelection(list.getHeaderViewsCount() - 1);
		FilterView filter = (FilterView) home.findViewById(R.id.fv_top_filter);
		waitFor(() -> filter.getVisibility() == View.VISIBLE);
		return filter;
	}

	@Test
	public void homeShowsBannersChannelsAndTheShopsNearThePositionAndPagesOnPullUp() throws Exception {
		savePosition();
		WaiMaiShouYeActivity home = home();
		ListView list = (ListView) home.findViewById(R.id.listView);
		// Own refresh header, banners, channels, adverts, filter bar.
		assertEquals(5, list.getHeaderViewsCount());
		// The first page holds five shops; one footer click loads the sixth, and another finds no
		// more and must leave six.
		assertEquals(5, shops(list).size());
		assertEquals("老王快餐", shops(list).get(0));
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The footer is the last item of the header adapter; its view is built and clicked to ask
		// for the next page.
		View footer = adapter.getView(adapter.getCount() - 1, null, list);
		footer.performClick();
		waitFor(() -> shops(list).size() == 6);
		footer.performClick();
		waitFor(() -> ShadowToast.showedToast("没有更多数据"));
		assertEquals(6, shops(list).size());
	}

	@Test
	public void aPositionFarFromEveryShopFindsNoShopsInRange() throws Exception {
		WaiMaiShouYeActivity home = start(WaiMaiShouYeActivity.class);
		// At 0,0 no seeded shop is in range, yet the list still holds five rows, all fillers.
		locate(home, 0, 0);
		ListView list = (ListView) home.findViewById(R.id.listView);
		waitFor(() -> ShadowToast.showedToast("暂无外卖商家!"));
		assertEquals(5, shops(list).size());
		assertEquals("", shops(list).get(0));
	}

	@Test
	public void homeFiltersByFirstAndSecondCategory() throws Exception {
		savePosition();
		WaiMaiShouYeActivity home = home();
		ListView list = (ListView) home.findViewById(R.id.listView);
		FilterView filter = pinnedFilter(home);
		filter.findViewById(R.id.ll_category).performClick();
		assertTrue(filter.isShowing());
		ListView left = (ListView) filter.findViewById(R.id.lv_left);
		assertEquals("全部商家", ((TextView) left.getAdapter().getView(0, null, left).findViewById(R.id.name_tv)).getText().toString());
		// 美食 has 快餐 and 面馆 under it: picking it shows them, picking 面馆 loads.
		click(left, 1);
		ListView right = (ListView) filter.findViewById(R.id.lv_right);
		assertEquals(2, right.getAdapter().getCount());
		// Row 1 of the second level under 美食 is 面馆, whose one shop must lead the list with fillers
		// after it.
		click(right, 1);
		waitFor(() -> "兰州拉面".equals(shops(list).get(0)));
		assertEquals(List.of("兰州拉面", "", "", "", ""), shops(list));
		assertEquals("面馆", ((TextView) filter.findViewById(R.id.tv_category)).getText().toString());
		// 超市 has no second level: it loads at once, with the second level cleared.
		filter.showFilterLayout(0);
		click(left, 3);
		waitFor(() -> "华联超市".equals(shops(list).get(0)));
		// A first-level pick with no second level must clear the static second-level field.
		assertEquals("", MyApplication.waimaierjifenlei);
		// 全部商家 brings every shop in range back.
		filter.showFilterLayout(0);
		click(left, 0);
		// Row 4 must also be a real shop, which tells the full list apart from a filtered one that
		// happens to start with the same shop.
		waitFor(() -> "老王快餐".equals(shops(list).get(0)) && !"".equals(shops(list).get(4)));
	}

	@Test
	public void homeSortsBySalesSpeedStarsAndMinimumOrder() throws Exception {
		savePosition();
		WaiMaiShouYeActivity home = home();
		ListView list = (ListView) home.findViewById(R.id.listView);
		FilterView filter = pinnedFilter(home);
		// Expected first and second titles for sort rows 1 to 4; index 0 is unused, as the default
		// sort is checked after the loop.
		String[] firsts = {null, "一点点奶茶", "一点点奶茶", "一点点奶茶", "兰州拉面"};
		String[] seconds = {null, "华联超市", "兰州拉面", "鲜果时光", "老王快餐"};
		// Each pass opens the sort panel, checks its five rows, picks one and waits on the first
		// two shops; two rows are compared because sorts 1 to 3 all put 一点点奶茶 first.
		for (int sort = 1; sort <= 4; sort++) {
			filter.findViewById(R.id.ll_sort).performClick();
			ListView sorts = (ListView) filter.findViewById(R.id.lv_right);
			assertEquals(5, sorts.getAdapter().getCount());
			click(sorts, sort);
			String first = firsts[sort], second = seconds[sort];
			waitFor(() -> first.equals(shops(list).get(0)) && second.equals(shops(list).get(1)));
		}
		// After the loop the sort tab shows the name of the last pick, row 4.
		assertEquals("起送费最低", ((TextView) filter.findViewById(R.id.tv_sort)).getText().toString());
		// The default sort goes back to the nearest shops first.
		filter.findViewById(R.id.ll_sort).performClick();
		click((ListView) filter.findViewById(R.id.lv_right), 0);
		waitFor(() -> "智能排序".equals(((TextView) filter.findViewById(R.id.tv_sort)).getText().toString()));
		waitFor(() -> "老王快餐".equals(shops(list).get(0)));
	}

	@Test
	public void aChannelOpensAllShopsWithItsCategorySet() throws Exception {
		savePosition();
		WaiMaiShouYeActivity home = home();
		ListView list = (ListView) home.findViewById(R.id.listView);
		// Header index 2 holds the channels, after the refresh header and the banners; its grid
		// can appear after the header view does, so it is polled for.
		View channels = ((HeaderViewListAdapter) list.getAdapter()).getView(2, null, list);
		GridView[] grid = new GridView[1];
		waitFor(() -> (grid[0] = findGrid(channels)) != null);
		// Channel 0 must pass typeid "1" and set the static first-level name to 美食 before the
		// all-shops screen starts.
		grid[0].performItemClick(null, 0, 0);
		Intent intent = next(home);
		assertEquals(WaiMaiQuanBuShangJiaActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("typeid"));
		assertEquals("美食", MyApplication.waimaiyijifenlei);

		// The intent is started just as the home produced it, so its issousuo extra decides
		// whether all() hands in a fix.
		WaiMaiQuanBuShangJiaActivity all = all(intent);
		assertEquals("美食", ((TextView) all.findViewById(R.id.quanbushangjia_tv)).getText().toString());
		waitFor(() -> shopsOf(all).size() == 2);
		assertEquals(List.of("老王快餐", "兰州拉面"), shopsOf(all));
	}

	@Test
	public void theOtherHomeRefreshesAtTheFixAndOpensTheTappedShop() throws Exception {
		MyApplication.YCPreferences.saveLongitude(121.47); // saved far away, no shop in range
		MyApplication.YCPreferences.saveLatitude(31.23);
		WaiMaiMainActivity main = start(WaiMaiMainActivity.class);
		ListView list = findList((ViewGroup) main.findViewById(R.id.pulllistview));
		later();
		// With the saved position far away, the first load ends with the no-shops toast; only then
		// are a fix and a refresh given, so any shops listed must come from the fix.
		waitFor(() -> "暂无外卖商家!".equals(ShadowToast.getTextOfLatestToast()));
		locate(main, 116.397, 39.909);
		ReflectionHelpers.callInstanceMethod(main.findViewById(R.id.pulllistview), "startRefreshing");
		waitFor(() -> !shops(list).isEmpty());
		// Row 2 is the second shop, because row 0 is a header; its shopname is shops() index 1 and
		// its shopid is "2".
		assertFalse(list.getAdapter().isEnabled(0)); // the header opens no shop
		click(list, 2);
		Intent shop = next(main);
		assertEquals(WaiMaiShangJiaXiangQingActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(shops(list).get(1), shop.getStringExtra("shopname"));
		assertEquals("2", shop.getStringExtra("shopid"));
	}

	@Test
	public void allShopsNearbyListsTheShopsAroundTheFixNotTheSavedPosition() throws Exception {
		MyApplication.YCPreferences.saveLongitude(121.47);
		MyApplication.YCPreferences.saveLatitude(31.23);
		// The saved position is far from every shop, so five shops show that the list was built
		// around the fix that all() hands in.
		WaiMaiQuanBuShangJiaActivity all = all(new Intent(RuntimeEnvironment.getApplication(), WaiMaiQuanBuShangJiaActivity.class).putExtra("issousuo", "2"));
		waitFor(() -> shopsOf(all).size() == 5);
	}

	@Test
	public void allShopsFiltersBySecondCategoryAndSortsByName() throws Exception {
		WaiMaiQuanBuShangJiaActivity all = desserts();
		assertEquals(List.of("一点点奶茶", "好利来蛋糕"), shopsOf(all));

		all.findViewById(R.id.quanbushangjia_rel).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView right = (ListView) popup.getContentView().findViewById(R.id.right_listview);
		// The saved first-level category's second level is shown at once: 奶茶, 蛋糕.
		assertEquals(2, right.getAdapter().getCount());
		click(right, 1);
		// Each pick reloads through the delayed refresh, so later() must run before waiting on the
		// list.
		later();
		waitFor(() -> List.of("好利来蛋糕").equals(shopsOf(all)));
		assertEquals("蛋糕", ((TextView) all.findViewById(R.id.quanbushangjia_tv)).getText().toString());

		all.findViewById(R.id.quanbushangjia_rel).performClick();
		ListView left = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.left_listview);
		// Left row 0 drops the category filter and brings all five shops back.
		click(left, 0);
		later();
		waitFor(() -> shopsOf(all).size() == 5);
		all.findViewById(R.id.zhinengpaixu_rel).performClick();
		ListView sorts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mylistview);
		// In this popup row 3 is the minimum-order sort, the one the home's sort panel has at row
		// 4.
		click(sorts, 3);
		later();
		waitFor(() -> "兰州拉面".equals(shopsOf(all).get(0)));
		assertEquals("起送费最低", ((TextView) all.findViewById(R.id.zhinengpaixu_tv)).getText().toString());
	}

	@Test
	public void allShopsCategoriesWaitForTheFirstAnswer() throws Exception {
		savePosition();
		WaiMaiQuanBuShangJiaActivity all = start(WaiMaiQuanBuShangJiaActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WaiMaiQuanBuShangJiaActivity.class).putExtra("issousuo", "2"));
		// No fix yet, so no list was asked for: no categories to show.
		all.findViewById(R.id.quanbushangjia_rel).performClick();
		// No popup has been shown in this test, so getLatestPopupWindow returns null.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		locate(all, 116.397, 39.909);
		later();
		waitFor(() -> shopsOf(all).size() == 5);
		all.findViewById(R.id.quanbushangjia_rel).performClick();
		// Once the first answer has come, the categories exist and the click opens the popup.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void aSubcategoryOfThePreselectedCategoryFiltersByItsOwnCategory() throws Exception {
		WaiMaiQuanBuShangJiaActivity all = desserts();
		// 美食 is picked but none of its subcategories; the sort button discards the popup.
		all.findViewById(R.id.quanbushangjia_rel).performClick();
		// Left row 1 picks 美食 but none of its subcategories.
		click((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.left_listview), 1);
		all.findViewById(R.id.zhinengpaixu_rel).performClick();
		// The new popup preselects 美食: its 面馆.
		all.findViewById(R.id.quanbushangjia_rel).performClick();
		// Right row 1 under the preselected 美食 is 面馆, which must filter by its own category
		// instead of the dessert one.
		click((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.right_listview), 1);
		later();
		// Waits until the list differs from the two dessert shops, then checks the single result.
		waitFor(() -> !List.of("一点点奶茶", "好利来蛋糕").equals(shopsOf(all)));
		assertEquals(List.of("兰州拉面"), shopsOf(all));
	}

	@Test
	public void searchShowsHotTermsKeepsAHistoryAndListsMatchingShops() throws Exception {
		savePosition();
		WaiMaiSearchActivity search = start(WaiMaiSearchActivity.class);
		GridView hot = (GridView) search.findViewById(R.id.mygridview);
		// Four hot terms are expected; term 0 opens the results screen with its keyword and
		// issousuo "1".
		waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 4);
		hot.performItemClick(null, 0, 0);
		Intent intent = next(search);
		assertEquals("奶茶", intent.getStringExtra("keyword"));
		assertEquals("1", intent.getStringExtra("issousuo"));
		WaiMaiQuanBuShangJiaActivity result = all(intent);
		// In search mode the results screen's title reads 搜索结果.
		assertEquals("搜索结果", ((TextView) result.findViewById(R.id.name_tv)).getText().toString());
		waitFor(() -> List.of("一点点奶茶").equals(shopsOf(result)));

		((EditText) search.findViewById(R.id.search_et)).setText("超市");
		// The typed term is sent as the keyword when the search button is clicked.
		search.findViewById(R.id.sousuo_rel).performClick();
		assertEquals("超市", next(search).getStringExtra("keyword"));

		search.onTabClicked(search.findViewById(R.id.sousuolishi_rel));
		// The history list is created when its tab is shown, so it is waited for before use.
		waitFor(() -> search.findViewById(R.id.listview) != null);
		ListView history = (ListView) search.findViewById(R.id.listview);
		waitFor(() -> history.getAdapter().getCount() == 2);
		// History puts the newest term first: 超市 was searched after 奶茶.
		assertEquals("超市", ((TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.name_tv)).getText().toString());
		assertEquals("奶茶", ((TextView) history.getAdapter().getView(1, null, history).findViewById(R.id.name_tv)).getText().toString());
	}

	@Test
	public void anEmptySearchIsRefusedAndAnUnknownTermFindsNoShop() throws Exception {
		savePosition();
		WaiMaiSearchActivity search = start(WaiMaiSearchActivity.class);
		// With the field empty, the search click shows a toast and must start no activity.
		search.findViewById(R.id.sousuo_rel).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(search).getNextStartedActivity());
		// The results screen is started directly with a term that no shop matches; all() hands in
		// no fix, as issousuo is "1".
		Intent intent = new Intent(search, WaiMaiQuanBuShangJiaActivity.class).putExtra("keyword", "火锅").putExtra("issousuo", "1");
		all(intent);
		waitFor(() -> ShadowToast.showedToast("暂无外卖商家!"));
	}
}
