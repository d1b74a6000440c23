/*
 * Robolectric tests drive MainActivity's five tabs and ShangJiaActivity against the backend held
 * by AppTest, with the stored city set to Shanghai before each test. A typical test starts an
 * activity, advances the main looper past the delayed first load with refreshed(), and waits for
 * the row count the seed data gives. It then acts through clicks on views and on the lists inside
 * the latest popup. rows() and row() count and read ShangJiaBean items past any list headers and
 * footers. gps() hands a location straight to the app's listener, and pullUp() reports an idle
 * scroll at the list's end so the next page loads.
 */
package com.zallevel.huilian;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.module.pull.PullToRefreshListView;
import com.zallevel.huilian.activity.MainActivity;
import com.zallevel.huilian.activity.ShangJiaActivity;
import com.zallevel.huilian.bean.ShangJiaBean;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 4-7: the main screen's tabs (home, merchants, categories, me, about) against the stub
 * backend, in Shanghai (city 2 of the seed), and the filter and paging rules they rest on.
 */
public class MainTabsTest extends AppTest {

	@Before
	public void chooseShanghai() {
		// Preferences and the static strings on MyApplication are not tied to any one activity, so
		// a city, area or filter chosen in one test could carry into the next; every field is
		// reset here to city 2 with no area and no category, title or sort.
		MyApplication.YCPreferences.saveIsGuide(true);
		MyApplication.YCPreferences.saveCity("上海");
		MyApplication.YCPreferences.saveCityId("2");
		MyApplication.YCPreferences.saveArea("");
		MyApplication.YCPreferences.saveAreaID("");
		MyApplication.oneptype = MyApplication.onectype = MyApplication.fenleiyiji = MyApplication.fenleierji = "";
		MyApplication.title = MyApplication.classname = MyApplication.zhinengpaixu = "";
	}

	@Test
	public void homeShowsTheCityPageAndTheAreaChoiceChangesIt() throws Exception {
		MainActivity main = start(MainActivity.class);
		ListView list = homeList(main);
		refreshed();
		// With no area chosen, the Shanghai seed gives five home rows.
		waitFor(() -> rows(list) == 5);
		assertEquals("上海", text(main, R.id.city_name_tv));
		assertEquals("海底捞(陆家嘴店)", row(list, 0).shopname);

		main.findViewById(R.id.chengshi_linear).performClick();
		GridView areas = (GridView) popup().findViewById(R.id.mygridview);
		// The area grid fills from a request, so the test waits for its two entries before
		// clicking one.
		waitFor(() -> areas.getAdapter() != null && areas.getAdapter().getCount() == 2);
		// Position 1 is the second area, which the next assertions show is 徐汇区 with id 22, both
		// stored and shown in the city label.
		areas.performItemClick(null, 1, 1);
		assertEquals("22", MyApplication.YCPreferences.readAreaID());
		assertEquals("徐汇区", text(main, R.id.city_name_tv));
		// The area change starts a new delayed load, so the looper is advanced again before
		// waiting for the narrower two-row result.
		refreshed();
		waitFor(() -> rows(list) == 2);
		assertEquals("永琪美发", row(list, 0).shopname);
	}

	@Test
	public void homeListsSwitchBetweenTheListsOfTheLastAnswer() throws Exception {
		MainActivity main = start(MainActivity.class);
		ListView list = homeList(main);
		refreshed();
		waitFor(() -> rows(list) == 5);
		// No refreshed() or wait follows this click: the discount list is already held from the
		// last answer, so the eight rows must be there at once.
		main.findViewById(R.id.zhekoushangjia_rel).performClick();
		// Discounts of the city, biggest first: 7 (204) before 8 (208).
		assertEquals(8, rows(list));
		assertEquals("好乐迪KTV(张江店)", row(list, 0).shopname);
		main.findViewById(R.id.zuixinfabu_rel).performClick();
		assertEquals("南京路西餐吧", row(list, 0).shopname);
	}

	@Test
	public void homeWaiMaiCategoryOpensTheWaiMaiHome() throws Exception {
		MainActivity main = start(MainActivity.class);
		ListView list = homeList(main);
		refreshed();
		waitFor(() -> rows(list) == 5);
		// The banner 美食 (type 3) opens the merchants of its category, as the carousel below does.
		((View) main.findViewById(R.id.gallery_image).getParent()).performClick();
		// Both the banner and the category grid hand the category through the "typeid" extra; here
		// 美食 travels as "1".
		assertEquals("1", next(main).getStringExtra("typeid"));
		View types = main.findViewById(R.id.shouye_type_view);
		// The category pager's grid is the first GridView found depth-first under its container.
		GridView page = find(types, GridView.class);
		// Position 4 of the first page opens the takeaway home, while position 0 opens the
		// merchants of category 1.
		page.performItemClick(null, 4, 4);
		assertEquals("com.zallevel.huilian.activity.WaiMaiShouYeActivity", next(main).getComponent().getClassName());
		page.performItemClick(null, 0, 0);
		Intent shops = next(main);
		assertEquals("com.zallevel.huilian.activity.ShangJiaActivity", shops.getComponent().getClassName());
		assertEquals("1", shops.getStringExtra("typeid"));
	}

	@Test
	public void merchantsLoadOnALocationAndPageOnPullUp() throws Exception {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.tab_shangjia).performClick();
		ListView list = merchantList(main);
		// Here the tab is opened first and the location arrives afterwards; the first merchant
		// load must still use it.
		gps(31.195, 121.44);
		refreshed();
		// The adapter is null until the first answer, so it is checked before counting; the first
		// page holds ten shops.
		waitFor(() -> list.getAdapter() != null && rows(list) == 10);
		// The request carries the fix it reloads for.
		assertTrue(row(list, 0).juli.endsWith("m"));
		// The first pull-up appends the remaining four shops, giving 14 in all.
		pullUp(list);
		waitFor(() -> rows(list) == 14);
		pullUp(list);
		// After the last page nothing changes that a condition could wait for, so idle() gives the
		// request time and the count is checked to stay 14.
		idle();
		assertEquals(14, rows(list));
	}

	@Test
	public void merchantsFilterByCategoryAreaAndSort() throws Exception {
		MainActivity main = start(MainActivity.class);
		gps(31.195, 121.44);
		main.findViewById(R.id.tab_shangjia).performClick();
		ListView list = merchantList(main);
		refreshed();
		waitFor(() -> rows(list) == 10);

		// Category 美食, then its subcategory 火锅.
		main.findViewById(R.id.quanbufenlei_rel).performClick();
		// Each filter bar opens a popup; popup() returns whichever was shown last.
		View categories = popup();
		((ListView) categories.findViewById(R.id.left_listview)).performItemClick(null, 0, 0);
		((ListView) categories.findViewById(R.id.right_listview)).performItemClick(null, 0, 0);
		assertEquals("火锅", text(main, R.id.quanbufenlei_tv));
		refreshed();
		waitFor(() -> rows(list) == 2);

		// Sorted by distance from the position: 小肥羊 in 徐汇 before 海底捞 in 浦东.
		main.findViewById(R.id.zhinengpaixu_rel).performClick();
		View sorts = popup();
		((ListView) sorts.findViewById(R.id.mylistview)).performItemClick(null, 2, 2);
		refreshed();
		// The count alone would already hold before the re-sorted answer arrives, so the wait also
		// checks the first name.
		waitFor(() -> rows(list) == 2 && "小肥羊(徐家汇店)".equals(row(list, 0).shopname));
		assertEquals("海底捞(陆家嘴店)", row(list, 1).shopname);

		// Area 浦东新区 (after 全城, 附近, 热门商圈), road 陆家嘴.
		main.findViewById(R.id.quancheng_rel).performClick();
		View areas = popup();
		((ListView) areas.findViewById(R.id.left_listview)).performItemClick(null, 3, 3);
		((ListView) areas.findViewById(R.id.right_listview)).performItemClick(null, 0, 0);
		assertEquals("陆家嘴", text(main, R.id.quancheng_tv));
		refreshed();
		// Again the name is checked too, because a stale list could pass on count alone.
		waitFor(() -> rows(list) == 1 && "海底捞(陆家嘴店)".equals(row(list, 0).shopname));

		// 全城 drops the road: both 火锅 shops again.
		main.findViewById(R.id.quancheng_rel).performClick();
		((ListView) popup().findViewById(R.id.left_listview)).performItemClick(null, 0, 0);
		refreshed();
		waitFor(() -> rows(list) == 2);
	}

	@Test
	public void merchantsNearbyKeepsTheShopsWithinTheDistance() throws Exception {
		MainActivity main = start(MainActivity.class);
		gps(31.195, 121.44);
		main.findViewById(R.id.tab_shangjia).performClick();
		ListView list = merchantList(main);
		refreshed();
		waitFor(() -> rows(list) == 10);
		main.findViewById(R.id.quancheng_rel).performClick();
		View areas = popup();
		((ListView) areas.findViewById(R.id.left_listview)).performItemClick(null, 1, 1);
		((ListView) areas.findViewById(R.id.right_listview)).performItemClick(null, 0, 0);
		refreshed();
		// Within 1 km of 徐家汇: the four shops there.
		waitFor(() -> rows(list) == 4);
		for (int i = 0; i < 4; i++) {
			// A text ending in "m" but not "km" is given in meters, so each row is under a
			// kilometer away.
			assertTrue(row(list, i).juli.endsWith("m") && !row(list, i).juli.endsWith("km"));
		}
	}

	@Test
	public void theHomeAreaChoiceAlsoNarrowsTheMerchants() throws Exception {
		// The area is stored before the activity starts, as a home-tab choice would leave it; the
		// merchants tab then shows six rows instead of the city's ten.
		MyApplication.YCPreferences.saveArea("徐汇区");
		MyApplication.YCPreferences.saveAreaID("22");
		MainActivity main = start(MainActivity.class);
		gps(31.195, 121.44);
		main.findViewById(R.id.tab_shangjia).performClick();
		ListView list = merchantList(main);
		refreshed();
		waitFor(() -> rows(list) == 6);
	}

	@Test
	public void categoriesShowTheTreeAndOpenTheMerchantsOfASubcategory() throws Exception {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.tab_fenlei).performClick();
		ListView tree = (ListView) main.findViewById(R.id.mylistview);
		// The category tree fills from a request and has five top-level entries in the seed.
		waitFor(() -> tree.getAdapter() != null && tree.getAdapter().getCount() == 5);
		assertEquals("全部分类", text(main, R.id.title_tv));
		// The adapter builds row 0 directly, without layout, so its nested grid of subcategories
		// can be read and clicked.
		View first = tree.getAdapter().getView(0, null, tree);
		GridView subs = (GridView) first.findViewById(R.id.mygridview);
		assertEquals(3, subs.getAdapter().getCount());
		// Position 1 of the first category's three subcategories is 快餐, as the "name" extra shows.
		subs.performItemClick(null, 1, 1);
		Intent intent = next(main);
		assertEquals("com.zallevel.huilian.activity.ShangJiaActivity", intent.getComponent().getClassName());
		assertEquals("快餐", intent.getStringExtra("name"));

		// Robolectric records the started intent without launching it, so the test starts
		// ShangJiaActivity itself with that intent.
		Activity shops = start(ShangJiaActivity.class, intent);
		ListView list = merchantList(shops);
		refreshed();
		waitFor(() -> list.getAdapter() != null && rows(list) == 2);
		assertEquals("快餐", text(shops, R.id.title_tv));

		// 浦东新区 › 陆家嘴, then 全城, which drops the road.
		shops.findViewById(R.id.quancheng_rel).performClick();
		((ListView) popup().findViewById(R.id.left_listview)).performItemClick(null, 3, 3);
		((ListView) popup().findViewById(R.id.right_listview)).performItemClick(null, 0, 0);
		refreshed();
		waitFor(() -> rows(list) == 1);
		shops.findViewById(R.id.quancheng_rel).performClick();
		((ListView) popup().findViewById(R.id.left_listview)).performItemClick(null, 0, 0);
		refreshed();
		waitFor(() -> rows(list) == 2);
	}

	@Test
	public void theMerchantFiltersWaitForTheFirstAnswer() throws Exception {
		// food() opens the merchants the way a home category does, without going through
		// MainActivity.
		ShangJiaActivity shops = start(ShangJiaActivity.class, food());
		// The first load starts 500 ms after the screen shows: nothing to filter by yet.
		shops.findViewById(R.id.quanbufenlei_rel).performClick();
		shops.findViewById(R.id.quancheng_rel).performClick();
		// Both clicks come before any answer, so no popup may have been shown at all.
		assertNull(shadowOf(app()).getLatestPopupWindow());
		ListView list = merchantList(shops);
		refreshed();
		waitFor(() -> rows(list) == 6);
		shops.findViewById(R.id.quanbufenlei_rel).performClick();
		assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void aPullDownToAnEmptyPageClearsTheMerchants() throws Exception {
		ShangJiaActivity shops = start(ShangJiaActivity.class, food());
		ListView list = merchantList(shops);
		refreshed();
		waitFor(() -> rows(list) == 6);
		// The shop list on the backend is replaced by an empty one, so the next load returns no
		// shops.
		backend.data.put("shops", new JSONArray());
		// pulled down at the top, as a user does
		ReflectionHelpers.callInstanceMethod(shops.findViewById(R.id.mylistview), "startRefreshing");
		// An empty answer shows this toast instead of leaving the old rows.
		waitFor(() -> ShadowToast.showedToast("暂无商家!"));
		// The list itself counts no shop rows, not only its adapter.
		assertEquals(list.getFooterViewsCount(), list.getCount());
	}

	@Test
	public void meShowsTheLoggedOutHeaderWithoutAUser() throws Exception {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.tab_wode).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.wode_no_login_rel).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.wode_login_rel).getVisibility());
		main.findViewById(R.id.wodedingdan_rel).performClick();
		assertEquals("com.zallevel.huilian.activity.DengLuActivity", next(main).getComponent().getClassName());
	}

	@Test
	public void meShowsTheLoggedInHeaderWithTheUsersValues() throws Exception {
		// The user id is set before the activity starts, so the me tab loads user 1's profile.
		app().setUserID(1);
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.tab_wode).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.wode_login_rel).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.wode_no_login_rel).getVisibility());
		// The nickname arrives with the profile request; the other header values are checked only
		// after it appears.
		waitFor(() -> "小明".equals(text(main, R.id.nick_tv)));
		assertEquals("500.00", text(main, R.id.zhanghuyue_num_tv));
		assertEquals("200.00", text(main, R.id.jinbi_num_tv));
		assertEquals("NO.1", text(main, R.id.num_tv));
		// user 1's orders: two unpaid, two paid and not yet reviewed
		assertEquals("2", text(main, R.id.daifukuan_num_tv));
		assertEquals("2", text(main, R.id.daipingjia_num_tv));
	}

	@Test
	public void aboutOffersLogOutOnlyToAUser() throws Exception {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.tab_guanyu).performClick();
		assertEquals("关于", text(main, R.id.title_tv));
		assertEquals(View.GONE, main.findViewById(R.id.tuichudenglu_tv).getVisibility());
		// The first activity keeps its logged-out view, so a second MainActivity is started to see
		// the log-out entry.
		app().setUserID(2);
		MainActivity again = start(MainActivity.class);
		again.findViewById(R.id.tab_guanyu).performClick();
		assertEquals(View.VISIBLE, again.findViewById(R.id.tuichudenglu_tv).getVisibility());
	}

	@Test
	public void aCityPickedLaterReloadsTheHomeTab() throws Exception {
		// A controller, rather than start(), lets the test take the same activity through stop, a
		// new intent and a restart.
		ActivityController<MainActivity> controller =
				Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ListView list = homeList(main);
		refreshed();
		waitFor(() -> rows(list) == 5);
		MyApplication.YCPreferences.saveCity("北京");
		MyApplication.YCPreferences.saveCityId("1");
		controller.pause().stop();
		// The new intent and restart bring the activity back with Beijing now stored as the city.
		controller.newIntent(new Intent(main, MainActivity.class)).restart().start().resume();
		refreshed();
		// The Shanghai rows already count above zero, so the wait also requires a Beijing shop in
		// the last row.
		waitFor(() -> rows(list) > 0 && "东来顺(三里屯店)".equals(row(list, rows(list) - 1).shopname));
		assertEquals("北京", text(main, R.id.city_name_tv));
	}

	/** The merchants of 美食, as a home category opens them. */
	private static Intent food() {
		// Category 1 with the name 美食 matches the extras the home banner and grid put on their
		// intents.
		return new Intent(app(), ShangJiaActivity.class).putExtra("name", "美食").putExtra("typeid", "1");
	}

	/** The content of the popup shown last. */
	private static View popup() {
		// This fails with a NullPointerException if no popup has been shown yet in the test.
		return shadowOf(app()).getLatestPopupWindow().getContentView();
	}

	private static ListView homeList(MainActivity main) {
		return ((PullToRefreshListView) main.findViewById(R.id.pulllistview)).getRefreshableView();
	}

	private static ListView merchantList(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.mylistview)).getRefreshableView();
	}

	/** Shop rows of a list (headers and footers left out). */
	private static int rows(ListView list) {
		// Shop rows are the adapter's count minus headers and footers, e.g. 12 items with one
		// header and one footer give 10 rows; a null adapter counts as 0.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static ShangJiaBean row(ListView list, int index) {
		// Adapter positions include the header rows, so the shop index is shifted past them.
		return (ShangJiaBean) list.getAdapter().getItem(list.getHeaderViewsCount() + index);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Lets the pull view's delayed refresh start. */
	private static void refreshed() {
		// 600 ms of looper time passes the 500 ms the first load waits after the screen shows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	private static void idle() throws InterruptedException {
		// The sleep is real time, so a background request can answer before the main looper runs
		// what it posted.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A GPS fix reaches the location client's listener, MyApplication.MyLocation. (The AMap client's
	 * own GPS path does not get this far under Robolectric: it uses the GpsStatus API, which the
	 * shadow refuses, and its location service.)
	 */
	private static void gps(double latitude, double longitude) {
		// Calling the application's listener directly skips the AMap client, whose own GPS path
		// does not complete under Robolectric.
		AMapLocation location = new AMapLocation(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		MyApplication.MyLocation.onLocationChanged(location);
	}

	/**
	 * Scrolls to the end of the list (the last shop row, with the loading footer under it), where
	 * it comes to rest and loads the next page.
	 */
	private static void pullUp(ListView list) {
		// With a single loading footer after the shops, count - 2 is the last shop row.
		list.setSelection(list.getAdapter().getCount() - 2);
		// A measure and layout at the current size make the selection take effect, so the visible
		// range reaches the end of the list.
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		// AbsListView has no public getter for its scroll listener, so it is read from the private
		// field and told the scroll came to rest.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * Depth-first search that returns the view itself when it matches, the first matching
	 * descendant otherwise, and null if none exists.
	 */
	private static <V extends View> V find(View view, Class<V> cls) {
		if (cls.isInstance(view)) {
			return cls.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				V found = find(((ViewGroup) view).getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

}
