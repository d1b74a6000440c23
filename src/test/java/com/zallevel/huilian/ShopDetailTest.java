/*
 * Drives the merchant detail, goods list and goods detail screens against the stub backend,
 * checking what they show and what the backend stores. Each test starts a screen with an id extra
 * and waits with waitRunning until the first answer is drawn. It then clicks views and reads
 * either the next started intent or the backend's collections and orders arrays. Collecting is
 * tried in a fixed order: with no user saved the login screen opens, with user 99 the label stays
 * put, and with user 1 the label changes and one collection is stored. The waits depend on AppTest
 * pumping the main looper and resetting the backend to its seed before each test.
 */
package com.zallevel.huilian;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.module.pull.PullToRefreshListView;
import com.zallevel.huilian.activity.AllPingLunActivity;
import com.zallevel.huilian.activity.AllShangPinActivity;
import com.zallevel.huilian.activity.DengLuActivity;
import com.zallevel.huilian.activity.DiTuDaoHangActivity;
import com.zallevel.huilian.activity.ShangJiaXiangQingActivity;
import com.zallevel.huilian.activity.ShangJiaXiangceActivity;
import com.zallevel.huilian.activity.ShangPinXiangQingActivity;
import com.zallevel.huilian.activity.WodeDingDanActivity;
import com.zallevel.huilian.conn.PostJson_Orderlist;
import com.zallevel.huilian.widget.DragLayout;
import com.zallevel.huilian.widget.ShangPinXiangQingBannerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 14, 17 and 18 through their screens: a merchant's details and collecting it, its goods page,
 * and a goods detail that is collected, bought and shared.
 */
public class ShopDetailTest extends AppTest {

	/**
	 * Each poll of waitFor first moves the main looper's clock on by 100 ms, on top of waitFor's
	 * own 20 ms step, so work that a screen posts with a delay runs within a few polls.
	 */
	private static void waitRunning(BooleanSupplier condition) throws InterruptedException {
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.getAsBoolean();
		});
	}

	/**
	 * Searching from the decor view finds views anywhere in the window, not only in the content
	 * layout.
	 */
	private static String text(android.app.Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * Returns null when root has no view with that id, so a waitRunning condition that compares
	 * with equals stays false until the layout is filled instead of throwing; a found view must be
	 * a TextView or the cast fails.
	 */
	private static String text(View root, int id) {
		View view = root.findViewById(id);
		return view == null ? null : ((TextView) view).getText().toString();
	}

	/**
	 * Returns the class name of the activity that the click started, waiting until one is started;
	 * getNextStartedActivity takes the intent off the queue, so each call sees only the activities
	 * started since the previous one.
	 */
	private static String clickAndNext(android.app.Activity activity, int id) throws InterruptedException {
		activity.findViewById(id).performClick();
		return next(activity).getComponent().getClassName();
	}

	/** A finger pulled over the layout from one height to another. */
	private static void drag(View view, float fromY, float toY) {
		// All four events share one downTime, so the view reads them as one gesture, and their
		// event times are 50 ms apart; the middle move at the midpoint gives two steps, e.g. a
		// drag from 800 to 200 passes 500 and then 200.
		long now = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void aShopsDetailsShowAndCollectingItNeedsALogin() throws Exception {
		// Shop 1 of the seed is the shop whose name, counts and discount are checked below.
		ShangJiaXiangQingActivity shop = start(ShangJiaXiangQingActivity.class, new Intent().putExtra("shopid", "1"));
		waitRunning(() -> "聚福楼".equals(text(shop, R.id.name_tv)));
		assertEquals("店铺商品(7)", text(shop, R.id.shangpin_num_tv));
		assertEquals("用户评价(12)", text(shop, R.id.pinglun_num_tv));
		assertEquals("商家图片共计8张", text(shop, R.id.num_xiangce_tv));
		assertEquals("8.8", text(shop, R.id.zhekou_tv));
		// The adapters hold 3 goods and 2 reviews although the counts read 7 and 12, so the full
		// lists are reached only through more_shopping_tv and chakan_pinglun_tv.
		assertEquals(3, ((ListView) shop.findViewById(R.id.shangpin_listview)).getAdapter().getCount());
		assertEquals(2, ((ListView) shop.findViewById(R.id.shangjia_pinglun_listview)).getAdapter().getCount());
		assertEquals("收藏", text(shop, R.id.shoucang_img));

		// With no user id saved, getUserID returns 0 and the collect click opens the login screen;
		// the label must not change.
		assertEquals(DengLuActivity.class.getName(), clickAndNext(shop, R.id.shoucang_rel));
		assertEquals("收藏", text(shop, R.id.shoucang_img));
		app().setUserID(99); // no such user on the server: the add fails
		shop.findViewById(R.id.shoucang_rel).performClick();
		// A failed add changes nothing that could be waited for, so settle gives its request half
		// a second to come back before the label is read.
		settle();
		assertEquals("收藏", text(shop, R.id.shoucang_img));
		app().setUserID(1);
		shop.findViewById(R.id.shoucang_rel).performClick();
		// The label and the stored record are waited for separately, since neither wait implies
		// that the other has finished.
		waitRunning(() -> "已收藏".equals(text(shop, R.id.shoucang_img)));
		waitFor(() -> backend.data.optJSONArray("collections").length() == 1);
		JSONObject collected = backend.data.getJSONArray("collections").getJSONObject(0);
		// Type "1" marks a shop collection and id is the shop id; the goods test below expects
		// type "2".
		assertEquals("1", collected.getString("type"));
		assertEquals("1", collected.getString("id"));
		// A second click uncollects: the label changes back at once and is read without a wait,
		// while the removal on the backend is waited for.
		shop.findViewById(R.id.shoucang_rel).performClick();
		assertEquals("收藏", text(shop, R.id.shoucang_img));
		waitFor(() -> backend.data.optJSONArray("collections").length() == 0);

		// Each clickAndNext takes the intent it reads off the queue, so these four navigations are
		// checked in the order the clicks started them.
		assertEquals(ShangJiaXiangceActivity.class.getName(), clickAndNext(shop, R.id.img_rel));
		assertEquals(AllShangPinActivity.class.getName(), clickAndNext(shop, R.id.more_shopping_tv));
		assertEquals(AllPingLunActivity.class.getName(), clickAndNext(shop, R.id.chakan_pinglun_tv));
		shop.findViewById(R.id.ditu_rel).performClick();
		Intent map = next(shop);
		assertEquals(DiTuDaoHangActivity.class.getName(), map.getComponent().getClassName());
		// The map intent carries the shop's longitude as a string extra.
		assertEquals("116.4612", map.getStringExtra("shop_x"));
		ListView goods = (ListView) shop.findViewById(R.id.shangpin_listview);
		// Position 1, the second goods row, must open goods id "2".
		goods.performItemClick(null, 1, 1);
		Intent detail = next(shop);
		assertEquals(ShangPinXiangQingActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("goodsid"));
	}

	@Test
	public void theGoodsPageListsTheShopsGoodsAndOpensOne() throws Exception {
		AllShangPinActivity goods = start(AllShangPinActivity.class, new Intent().putExtra("shopid", "1"));
		// The pull-to-refresh widget wraps a ListView; rows are read from that inner refreshable
		// view.
		ListView list = ((PullToRefreshListView) goods.findViewById(R.id.mylistview)).getRefreshableView();
		// At least five rows are needed because position 4 is clicked below, and the first row's
		// name is checked too, so the wait ends only once the rows hold data.
		waitRunning(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 5
				&& "招牌烤鸭套餐".equals(text(list.getAdapter().getView(0, null, list), R.id.name_tv)));
		assertEquals("全部商品", text(goods, R.id.title_tv));
		View row = list.getAdapter().getView(0, null, list);
		// Prices show a currency sign and two decimals: 88 reads ￥88.00.
		assertEquals("￥88.00", text(row, R.id.price_tv));
		assertEquals("130人购买", text(row, R.id.sale_num_tv));
		// Position 4, the fifth row, must open goods id "5".
		list.performItemClick(null, 4, 4);
		Intent detail = next(goods);
		assertEquals(ShangPinXiangQingActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("5", detail.getStringExtra("goodsid"));
	}

	@Test
	public void aGoodsDetailShowsItsBannerPricesAndWebDetailAndIsCollectedBoughtAndShared() throws Exception {
		ShangPinXiangQingActivity goods = start(ShangPinXiangQingActivity.class, new Intent().putExtra("goodsid", "1"));
		waitRunning(() -> "￥88.00".equals(text(goods, R.id.price_tv)));
		assertEquals("招牌烤鸭套餐", text(goods, R.id.name_tv));
		assertEquals("￥110.00", text(goods, R.id.market_price_tv));
		assertEquals("聚福楼", text(goods, R.id.shangjia_name_tv));
		// The banner is searched for its ViewPager child, which has one page per banner picture;
		// goods 1 is expected to have two.
		ViewGroup banner = (ShangPinXiangQingBannerView) goods.findViewById(R.id.bannerView);
		ViewPager pages = null;
		for (int i = 0; i < banner.getChildCount(); i++) {
			if (banner.getChildAt(i) instanceof ViewPager) {
				pages = (ViewPager) banner.getChildAt(i);
			}
		}
		assertEquals(2, pages.getAdapter().getCount());
		android.webkit.WebView web = (android.webkit.WebView) goods.findViewById(R.id.fragment3_webview);
		// On start the web view loads the content page for the goods id passed in.
		assertEquals("http://shop-api.example/interface/goodscontent.php?id=1", shadowOf(web).getLastLoadedUrl());
		DragLayout drag = (DragLayout) goods.findViewById(R.id.draglayout);
		// Puts the first page's inner ScrollView at its bottom, where the upward drag below is
		// expected to move the layout to its second page.
		ScrollView first = (ScrollView) ((ViewGroup) ((ViewGroup) goods.findViewById(R.id.first)).getChildAt(0)).getChildAt(0);
		first.scrollTo(0, 100000);
		// Drags up from 80% to 20% of the height, e.g. 800 to 200 on a 1000 px layout; afterwards
		// the scroll offset must equal one full height.
		drag(drag, drag.getHeight() * 0.8f, drag.getHeight() * 0.2f);
		assertEquals(drag.getHeight(), drag.getScrollY());
		// qiye_rel switches the same web view to the goods notice page.
		goods.findViewById(R.id.qiye_rel).performClick();
		assertEquals("http://shop-api.example/interface/goodsnotice.php?id=1", shadowOf(web).getLastLoadedUrl());

		// With no user saved, buying opens the login screen, as collecting does on the shop
		// screen.
		assertEquals(DengLuActivity.class.getName(), clickAndNext(goods, R.id.lijigoumai_tv));
		app().setUserID(99);
		goods.findViewById(R.id.shoucang_rel).performClick();
		settle();
		assertEquals("收藏", text(goods, R.id.shoucang_img));
		app().setUserID(1);
		goods.findViewById(R.id.shoucang_rel).performClick();
		waitRunning(() -> "已收藏".equals(text(goods, R.id.shoucang_img)));
		waitFor(() -> backend.data.optJSONArray("collections").length() == 1);
		// A collected goods item is stored with type "2", against "1" for a shop.
		assertEquals("2", backend.data.getJSONArray("collections").getJSONObject(0).getString("type"));

		// The count starts at 1, so two increments and one decrement leave 2.
		goods.findViewById(R.id.jiahao_img).performClick();
		goods.findViewById(R.id.jiahao_img).performClick();
		goods.findViewById(R.id.jianhao_img).performClick();
		assertEquals("2", text(goods, R.id.num_tv));
		goods.findViewById(R.id.lijigoumai_tv).performClick();
		Intent bought = next(goods);
		assertEquals(WodeDingDanActivity.class.getName(), bought.getComponent().getClassName());
		// The order just placed is the last element of the backend's orders array.
		JSONObject order = backend.data.getJSONArray("orders").getJSONObject(backend.data.getJSONArray("orders").length() - 1);
		assertEquals("2", order.getString("number"));
		// The amount is the unit price times the count: 88.00 × 2 = 176.00.
		assertEquals("176.00", order.getString("acount"));
		// The order shows first in the order list that the buy opens, unpaid.
		String number = order.getString("ordernumber");
		// The order list is started with the very intent that the buy produced, so that intent's
		// extras decide what the list shows.
		WodeDingDanActivity orders = start(WodeDingDanActivity.class, bought);
		ListView list = ((PullToRefreshListView) orders.findViewById(R.id.mylistview)).getRefreshableView();
		// The wrapped adapter puts header views first, so the first order row sits at
		// getHeaderViewsCount(); it must be an order whose number matches the one just placed.
		waitRunning(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
				&& list.getAdapter().getItem(list.getHeaderViewsCount()) instanceof PostJson_Orderlist.Info.OrderList
				&& number.equals(((PostJson_Orderlist.Info.OrderList) list.getAdapter().getItem(list.getHeaderViewsCount())).ordernumber));
		assertEquals("1", order.getString("checkinfo"));

		goods.findViewById(R.id.fenxiang_rel).performClick();
		// The share panel is a PopupWindow, found through the application's shadow as the latest
		// one shown.
		PopupWindow share = shadowOf(app()).getLatestPopupWindow();
		share.getContentView().findViewById(R.id.weixin_rel).performClick();
		// The success toast can come after the click returns, so it is polled for.
		waitFor(() -> ShadowToast.showedToast("分享成功"));
	}
}
