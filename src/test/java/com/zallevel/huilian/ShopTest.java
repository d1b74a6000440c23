/*
 * Robolectric tests cover a merchant's album, comments, map navigation and the backend requests
 * for comments, goods, collections and orders. Screen tests start an activity, then poll with
 * waitRunning, which moves the main looper clock on each check because lists load after a delayed
 * refresh. Fragments are found by their pager tags or as children of a container, and their lists
 * are unwrapped from PullToRefreshListView. Request tests go through run, which turns the callback
 * of a PostJson request into a returned value, null on failure. The shared AMapNavi instance is
 * destroyed before each test so its mode and path reflect only that test's navigation.
 */
package com.zallevel.huilian;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.fenrilio.helper.http.AsyCallBack;
import com.module.pull.PullToRefreshListView;
import com.zallevel.huilian.activity.AllPingLunActivity;
import com.zallevel.huilian.activity.BasicNaviActivity;
import com.zallevel.huilian.activity.DiTuDaoHangActivity;
import com.zallevel.huilian.activity.ImagePagerActivity;
import com.zallevel.huilian.activity.ShangJiaXiangCeNextActivity;
import com.zallevel.huilian.activity.ShangJiaXiangceActivity;
import com.zallevel.huilian.conn.PostJson_Collectadd;
import com.zallevel.huilian.conn.PostJson_Collectdelete;
import com.zallevel.huilian.conn.PostJson_Goodsinfo;
import com.zallevel.huilian.conn.PostJson_Pay;
import com.zallevel.huilian.conn.PostJson_ShopgoodsList;
import com.zallevel.huilian.conn.PostJson_Shopinfo;
import com.zallevel.huilian.conn.PostJson_Shopsaylist;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 14-18: a merchant's details, map and navigation, album, comments, goods, and goods details;
 * and the paging, filter and collect rules of the backend they rest on.
 */
public class ShopTest extends AppTest {

	/**
	 * Without this, a path or mode from an earlier test could still sit on the shared navigation
	 * instance.
	 */
	@Before
	public void freshNavigation() {
		AMapNavi.getInstance(app()).destroy();
	}

	/** Like waitFor, but lets the clock run too (the lists load after a delayed pull refresh). */
	private static void waitRunning(BooleanSupplier condition) throws InterruptedException {
		// Each poll runs 100 ms of main looper time before the check, so delayed loads can happen
		// while waiting.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.getAsBoolean();
		});
	}

	/**
	 * The header wrapper is stripped so only the data adapter's count is used; an unset adapter
	 * counts as zero.
	 */
	private static int rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter == null ? 0 : adapter.getCount();
	}

	private static GridView albumGrid(ShangJiaXiangceActivity album, int page) {
		// FragmentPagerAdapter tags its fragments with the pager id and position, so page n is
		// found by that tag; pages not yet created or without a view give null.
		Fragment fragment = album.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + page);
		return fragment == null || fragment.getView() == null ? null : (GridView) fragment.getView().findViewById(R.id.mygridview);
	}

	/**
	 * -1 marks a grid that is missing or has no adapter yet, so count comparisons fail until it
	 * loads instead of throwing.
	 */
	private static int count(GridView grid) {
		return grid == null || grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
	}

	/**
	 * Shop 1's album holds four items on the all tab and two on the next; the 价目表 tab moves the
	 * pager to position 3, whose single item carries that name.
	 */
	@Test
	public void theAlbumFiltersByCategoryAndOpensItsPicturesFullScreen() throws Exception {
		ShangJiaXiangceActivity album = start(ShangJiaXiangceActivity.class, new Intent().putExtra("shopid", "1"));
		waitRunning(() -> count(albumGrid(album, 0)) == 4 && count(albumGrid(album, 1)) == 2);
		album.findViewById(R.id.jiamubiao_tv).performClick();
		assertEquals(3, ((ViewPager) album.findViewById(R.id.vPager)).getCurrentItem());
		waitRunning(() -> count(albumGrid(album, 3)) == 1);
		assertEquals("价目表", ((TextView) albumGrid(album, 3).getAdapter().getView(0, null, albumGrid(album, 3)).findViewById(R.id.name_tv)).getText().toString());

		GridView all = albumGrid(album, 0);
		// The item click is given no view, so the listener must act on the position alone.
		all.performItemClick(null, 0, 0);
		Intent nextIntent = next(album);
		assertEquals(ShangJiaXiangCeNextActivity.class.getName(), nextIntent.getComponent().getClassName());
		assertEquals("店内环境", nextIntent.getStringExtra("name"));
		ShangJiaXiangCeNextActivity pictures = start(ShangJiaXiangCeNextActivity.class, nextIntent);
		GridView grid = (GridView) pictures.findViewById(R.id.mygridview);
		waitFor(() -> count(grid) == 3);
		assertEquals("店内环境", ((TextView) pictures.findViewById(R.id.title_tv)).getText().toString());

		// Tapping the second of three pictures opens the pager at index 1, labelled position plus
		// one over the count: 2/3.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.img).performClick();
		Intent full = next(pictures);
		assertEquals(ImagePagerActivity.class.getName(), full.getComponent().getClassName());
		ImagePagerActivity pager = start(ImagePagerActivity.class, full);
		assertEquals(3, ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("2/3", ((TextView) pager.findViewById(R.id.rightname)).getText().toString());
	}

	/**
	 * Shop 1 has 12 comments, 4 with pictures; the all list shows a first page of 5, the
	 * with-pictures list adds a second child that hides the first.
	 */
	@Test
	public void theCommentsShowTheirCountsAndFilterToThoseWithPictures() throws Exception {
		AllPingLunActivity comments = start(AllPingLunActivity.class, new Intent().putExtra("shopid", "1"));
		TextView all = (TextView) comments.findViewById(R.id.quanbupinglun_tv);
		TextView withPictures = (TextView) comments.findViewById(R.id.youtu_tv);
		ViewGroup container = (ViewGroup) comments.findViewById(R.id.fragment_container);
		// The child count is tested first so that list(container, 0) is only read once that child
		// exists, since a missing child gives null.
		waitRunning(() -> "全部评论(12)".equals(all.getText().toString()) && container.getChildCount() == 1
				&& rows(list(container, 0)) == 5);
		assertEquals("有图(4)", withPictures.getText().toString());

		withPictures.performClick();
		waitRunning(() -> container.getChildCount() == 2 && rows(list(container, 1)) == 4);
		assertEquals(View.GONE, container.getChildAt(0).getVisibility());
		for (int i = 0; i < 4; i++) {
			GridView pictures = (GridView) list(container, 1).getAdapter().getView(i, null, list(container, 1)).findViewById(R.id.mygridview);
			assertEquals(2, pictures.getAdapter().getCount());
		}
		all.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, container.getChildAt(0).getVisibility());
	}

	/**
	 * After recreate both lists come back, and only the second, the with-pictures one, is visible.
	 */
	@Test
	public void theWithPicturesTabStaysAloneOnARecreatedScreen() throws Exception {
		ActivityController<AllPingLunActivity> c = Robolectric.buildActivity(AllPingLunActivity.class, new Intent().putExtra("shopid", "1")).setup();
		c.get().findViewById(R.id.youtu_tv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		c.recreate();
		// the second list is the with-pictures one, its shop id kept: shop 1's 4 comments with pictures
		ViewGroup container = (ViewGroup) c.get().findViewById(R.id.fragment_container);
		waitRunning(() -> container.getChildCount() > 1 && rows(list(container, 1)) == 4);
		List<View> shown = new ArrayList<>();
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
				shown.add(container.getChildAt(i));
			}
		}
		assertEquals(1, shown.size());
		assertSame(container.getChildAt(1), shown.get(0));
	}

	/**
	 * Returns null while the container lacks that child, so callers guard with the child count
	 * first.
	 */
	private static ListView list(ViewGroup container, int index) {
		if (container.getChildCount() <= index) {
			return null;
		}
		return ((PullToRefreshListView) container.getChildAt(index).findViewById(R.id.mylistview)).getRefreshableView();
	}

	/**
	 * shop_x holds the longitude and shop_y the latitude, so the driving intent carries latitude
	 * in startx and endx and longitude in starty and endy: 39.9087 from shop_y becomes endx.
	 */
	@Test
	public void theMapNavigatesFromTheAppsPositionToTheShopOnTheStandIn() throws Exception {
		// The app's position, as the merchants tab saves each AMap fix.
		MyApplication.YCPreferences.saveLatitude(39.9000);
		MyApplication.YCPreferences.saveLongitude(116.4000);

		DiTuDaoHangActivity map = start(DiTuDaoHangActivity.class,
				new Intent().putExtra("shop_x", "116.4612").putExtra("shop_y", "39.9087"));
		map.findViewById(R.id.jiache_tv).performClick();
		Intent navi = next(map);
		assertEquals(BasicNaviActivity.class.getName(), navi.getComponent().getClassName());
		// Driving is route type 2, walking 3 as used below.
		assertEquals("2", navi.getStringExtra("routeType"));
		assertEquals(39.9000, navi.getDoubleExtra("startx", 0), 1e-9);
		assertEquals(116.4000, navi.getDoubleExtra("starty", 0), 1e-9);
		assertEquals(39.9087, navi.getDoubleExtra("endx", 0), 1e-9);
		assertEquals(116.4612, navi.getDoubleExtra("endy", 0), 1e-9);

		start(BasicNaviActivity.class, navi);
		AMapNavi amap = AMapNavi.getInstance(app());
		waitRunning(() -> amap.getNaviMode() == AMapNavi.GPSNaviMode);
		assertEquals(39.9087, amap.getNaviPath().getEndPoint().getLatitude(), 1e-9);
		int metres = amap.getNaviPath().getAllLength();
		// The computed route is expected to lie between 5 and 6 km, with its end at the shop's
		// latitude.
		assertTrue(metres + " m", metres > 5000 && metres < 6000);
	}

	/**
	 * The walk button with no saved position starts nothing and only shows the location toast.
	 */
	@Test
	public void theMapAsksForTheLocationWhenTheAppHasNone() throws Exception {
		DiTuDaoHangActivity map = start(DiTuDaoHangActivity.class,
				new Intent().putExtra("shop_x", "116.4612").putExtra("shop_y", "39.9087"));
		map.findViewById(R.id.buxing_tv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(map).getNextStartedActivity());
		assertEquals("无法获取您的位置,请打开定位", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A start of 0,0 makes the walking route fail: a toast, no path and navigation mode 0.
	 */
	@Test
	public void walkingNavigationFailsWithoutAStartPoint() throws Exception {
		Intent navi = new Intent().putExtra("startx", 0d).putExtra("starty", 0d).putExtra("endx", 39.9087)
				.putExtra("endy", 116.4612).putExtra("routeType", "3");
		start(BasicNaviActivity.class, navi);
		waitRunning(() -> "路线计算失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(AMapNavi.getInstance(app()).getNaviPath());
		assertEquals(0, AMapNavi.getInstance(app()).getNaviMode());
	}

	// The rules of the backend that the screens rest on, through the app's requests.

	/** Runs the request and gives its answer, null when it failed. */
	private static <T> T run(Consumer<AsyCallBack<T>> request) throws Exception {
		// One-element arrays hold the result because the anonymous callback can only write through
		// effectively final locals.
		Object[] result = new Object[1];
		boolean[] done = new boolean[1];
		request.accept(new AsyCallBack<T>() {
			@Override
			public void onSuccess(String toast, int type, T info) {
				result[0] = info;
				done[0] = true;
			}

			@Override
			public void onFail(String toast, int type) {
				// done is set on failure too, so the wait ends either way and the result stays
				// null.
				done[0] = true;
			}
		});
		waitFor(() -> done[0]);
		@SuppressWarnings("unchecked")
		T info = (T) result[0];
		return info;
	}

	/**
	 * Twelve comments come as pages of 5, 5 and 2: ispage is 1 with the next page number until the
	 * last page, which gives 0 and an empty next page; the counts 12 and 4 come with every page.
	 */
	@Test
	public void commentsComeFivePerPageAndTheWithPicturesFilterKeepsOnlyThose() throws Exception {
		String[] pages = {"1", "2", "3"};
		int[] sizes = {5, 5, 2};
		String[] next = {"2", "3", ""};
		for (int i = 0; i < 3; i++) {
			String page = pages[i];
			PostJson_Shopsaylist.Info info = ShopTest.<PostJson_Shopsaylist.Info>run(cb -> new PostJson_Shopsaylist("1", page, "1", cb).execute(app(), false));
			assertEquals(sizes[i], info.sayLists.size());
			assertEquals(i < 2 ? "1" : "0", info.ispage);
			assertEquals(next[i], info.nextpage);
			assertEquals("12", info.allnumber);
			assertEquals("4", info.pnumber);
		}
		// The third argument 2 asks for comments with pictures only: all 4 fit one page and each
		// has pictures.
		PostJson_Shopsaylist.Info pictures = ShopTest.<PostJson_Shopsaylist.Info>run(cb -> new PostJson_Shopsaylist("1", "1", "2", cb).execute(app(), false));
		assertEquals(4, pictures.sayLists.size());
		assertEquals("0", pictures.ispage);
		for (int i = 0; i < 4; i++) {
			assertFalse(pictures.sayLists.get(i).picLists.isEmpty());
		}
		// With 99 in the first argument the request fails, so run gives null.
		assertNull(ShopTest.<PostJson_Shopsaylist.Info>run(cb -> new PostJson_Shopsaylist("99", "1", "1", cb).execute(app(), false)));
	}

	/**
	 * Shop 1 has seven goods: five on page 1, two on page 2, the last being id 7 at 128.00.
	 */
	@Test
	public void goodsComeFivePerPage() throws Exception {
		PostJson_ShopgoodsList.Info first = ShopTest.<PostJson_ShopgoodsList.Info>run(cb -> new PostJson_ShopgoodsList("1", "1", cb).execute(app(), false));
		assertEquals(5, first.goodsLists.size());
		assertEquals("1", first.ispage);
		assertEquals("2", first.nextpage);
		PostJson_ShopgoodsList.Info second = ShopTest.<PostJson_ShopgoodsList.Info>run(cb -> new PostJson_ShopgoodsList("1", "2", cb).execute(app(), false));
		assertEquals(2, second.goodsLists.size());
		assertEquals("0", second.ispage);
		assertEquals("7", second.goodsLists.get(1).id);
		assertEquals("128.00", second.goodsLists.get(1).saleprice);
	}

	/**
	 * Of three adds only two are kept, the one with 0 in its second argument leaving no record;
	 * the collect flag then shows 1 for user 1 and 0 for user 2, and the delete takes the shop's
	 * record away again.
	 */
	@Test
	public void collectingIsKeptPerUserAndShowsInTheDetails() throws Exception {
		int time = MyApplication.time;
		MyApplication.time = 0; // no cached answers: the same request is asked again
		try {
			assertEquals("0", ShopTest.<PostJson_Shopinfo.Info>run(cb -> new PostJson_Shopinfo("2", "1", cb).execute(app(), false)).iscollect);
			ShopTest.<PostJson_Collectadd.Info>run(cb -> new PostJson_Collectadd("1", "1", "2", cb).execute(app(), false));
			ShopTest.<PostJson_Collectadd.Info>run(cb -> new PostJson_Collectadd("2", "1", "5", cb).execute(app(), false));
			ShopTest.<PostJson_Collectadd.Info>run(cb -> new PostJson_Collectadd("1", "0", "2", cb).execute(app(), false));
			assertEquals(2, backend.data.getJSONArray("collections").length());
			assertEquals("1", ShopTest.<PostJson_Shopinfo.Info>run(cb -> new PostJson_Shopinfo("2", "1", cb).execute(app(), false)).iscollect);
			assertEquals("0", ShopTest.<PostJson_Shopinfo.Info>run(cb -> new PostJson_Shopinfo("2", "2", cb).execute(app(), false)).iscollect);
			assertEquals("1", ShopTest.<PostJson_Goodsinfo.Info>run(cb -> new PostJson_Goodsinfo("5", "1", cb).execute(app(), false)).iscollect);
			ShopTest.<PostJson_Collectdelete.Info>run(cb -> new PostJson_Collectdelete("", "1", "1", "2", cb).execute(app(), false));
			assertEquals(1, backend.data.getJSONArray("collections").length());
			assertEquals("0", ShopTest.<PostJson_Shopinfo.Info>run(cb -> new PostJson_Shopinfo("2", "1", cb).execute(app(), false)).iscollect);
		} finally {
			// The original cache time is put back even when an assertion fails, so later tests
			// keep it.
			MyApplication.time = time;
		}
	}

	/**
	 * Goods 1 sells at 88.00, so an order of 2 stores an amount of 176.00; a 0 in the first or
	 * last argument makes the order fail.
	 */
	@Test
	public void aGoodsItemShowsItsShopAndCanBeOrderedByAUser() throws Exception {
		PostJson_Goodsinfo.Info goods = ShopTest.<PostJson_Goodsinfo.Info>run(cb -> new PostJson_Goodsinfo("1", "1", cb).execute(app(), false));
		assertEquals("招牌烤鸭套餐", goods.title);
		assertEquals("88.00", goods.saleprice);
		assertEquals("聚福楼", goods.shoptitle);
		assertEquals(2, goods.picLists.size());
		PostJson_Pay.Info order = ShopTest.<PostJson_Pay.Info>run(cb -> new PostJson_Pay("1", "1", "2", cb).execute(app(), false));
		assertNotNull(order.ordernumber);
		assertEquals("176.00", backend.data.getJSONArray("orders").getJSONObject(backend.data.getJSONArray("orders").length() - 1).getString("acount"));
		assertNull(ShopTest.<PostJson_Pay.Info>run(cb -> new PostJson_Pay("0", "1", "1", cb).execute(app(), false)));
		assertNull(ShopTest.<PostJson_Pay.Info>run(cb -> new PostJson_Pay("1", "1", "0", cb).execute(app(), false)));
	}
}
