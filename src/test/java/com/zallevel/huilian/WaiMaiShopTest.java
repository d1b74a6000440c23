/*
 * Drives the delivery shop screens under Robolectric against the backend object from AppTest,
 * whose JSON arrays (carts, orders, users, reviews) the tests seed, edit and read back to check
 * what the app sent. Private helpers cover the common steps: opening a shop page and waiting for
 * its menu, seeding cart rows, walking the confirm screen to get a pay intent, paying from the
 * balance by tapping keypad keys, and opening an order's detail screen. The order tests chain
 * these helpers: order() places an order, payFromBalance() pays it, details() opens it, and
 * stored() checks the result on the server side. The shop delay in backend.data decides whether a
 * paid order is already accepted or refunded when a test looks at it.
 */
package com.zallevel.huilian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.module.pull.PullToRefreshListView;
import com.zallevel.huilian.activity.WaiMaiDingDanXiangQingActivity;
import com.zallevel.huilian.activity.WaiMaiQueRenDingDanActivity;
import com.zallevel.huilian.activity.WaiMaiShangJiaXiangQingActivity;
import com.zallevel.huilian.activity.WaiMaiShangPinXiangQingActivity;
import com.zallevel.huilian.activity.WaiMaiTuiDanActivity;
import com.zallevel.huilian.activity.WaiMaiZaiXianZhiFuActivity;
import com.zallevel.huilian.activity.WaimaiPingJiaActivity;
import com.zallevel.huilian.activity.WodeDingDanActivity;
import com.zallevel.huilian.activity.XuanZeShouHuoDiZhiActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 43-45, 47-50: a delivery shop's menu and cart, dish details, confirming, paying, the WaiMai
 * orders, refunds and reviews, against the seeded shop 1 (老王快餐: 盖饭 宫保鸡丁饭 18.00, 鱼香肉丝饭
 * 16.00; 小吃 炸鸡翅 9.50; 饮料 可乐 3.00; orders from 15, delivery 3) and user 1 (balance 500.00, pay
 * password 123456, addresses 望京SOHO (default) and 中关村大厦).
 */
public class WaiMaiShopTest extends AppTest {

	/**
	 * Runs before each test. A zero delay means a paid order reads 已接单 and an asked refund reads
	 * 已退款 when the next detail screen loads. The one test that needs a paid but unaccepted order
	 * sets 600 itself.
	 */
	@Before
	public void shopActsAtOnce() throws Exception {
		// The stand-in shop accepts a paid order and refunds an asked refund this many seconds later.
		backend.data.put("waimai_shop_delay", 0);
		// The static flag is reset here so that no value from an earlier test carries into this
		// one.
		MyApplication.isjiazai = false;
	}

	// ---- helpers

	private static String text(Activity a, int id) {
		// Casts the view, so the id must name a TextView or a subclass; shoucang_img is read this
		// way too.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent shopIntent(String shopid) {
		// The shop name is the same for every shop id, including the failing id 9.
		return new Intent().putExtra("shopid", shopid).putExtra("shopname", "老王快餐");
	}

	/** The shop page, its menu loaded. */
	private static ActivityController<WaiMaiShangJiaXiangQingActivity> shop(String shopid) throws Exception {
		// setup() runs create, start and resume, so the page starts loading at once. The
		// controller is returned so that callers such as job44 can pause and resume the page
		// later.
		ActivityController<WaiMaiShangJiaXiangQingActivity> c = Robolectric.buildActivity(WaiMaiShangJiaXiangQingActivity.class, shopIntent(shopid)).setup();
		// bottom_rel turning visible is taken as the sign that the menu has loaded, so a shop
		// whose menu fails would not pass this wait.
		waitFor(() -> c.get().findViewById(R.id.bottom_rel).getVisibility() == View.VISIBLE);
		return c;
	}

	/** A menu row as the menu shows it. */
	private static View dish(Activity a, int position) {
		ListView menu = (ListView) a.findViewById(R.id.menu_lvmenu);
		// Builds a fresh row through the adapter with no recycled view, so the row shows the
		// adapter's current counts. A row fetched earlier does not update, which is why tests call
		// dish again after each click before reading num_tv.
		return menu.getAdapter().getView(position, null, menu);
	}

	private static void cart(String owner, String shopid, String pid, int number) throws Exception {
		// Writes a cart row straight into the backend without going through the shop page. The
		// owner is "user:<id>" for a logged-in user and "device:<uuid>" for a guest. Each call
		// appends a separate row and never raises an existing count.
		backend.array("waimai_carts").put(new JSONObject().put("owner", owner).put("shopid", shopid).put("pid", pid).put("number", number));
	}

	/** Confirms the app's question dialog. */
	private static void yes() {
		// Acts on ShadowDialog's latest dialog, so it must follow the click that opened the
		// question. It throws if no dialog was ever shown.
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.sure_tv).performClick();
	}

	/** Types the password on the pay password keypad that the screen shows. */
	private static void keyIn(String password) throws Exception {
		// The keypad can appear only after a server answer, so this waits until the newest dialog
		// holds a clickable key "1" before typing.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && key(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "1") != null);
		// The dialog is fixed once, after the wait, so every digit goes to the keypad found above.
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (char digit : password.toCharArray()) {
			// Each digit is looked up again in the decor view. A digit with no matching clickable
			// key makes key() return null, and this line then throws.
			key(dialog.getWindow().getDecorView(), String.valueOf(digit)).performClick();
		}
	}

	/**
	 * Searches depth-first from view for the first TextView whose text equals text exactly and
	 * that has a click listener. Children are visited in index order, so when two keys match, the
	 * earlier one wins. Returns null when none is found.
	 */
	private static View key(View view, String text) {
		// The listener check skips TextViews that only show the same text without being clickable.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.hasOnClickListeners()) {
			return view;
		}
		// The instanceof test sits in the loop condition, so a leaf view ends the loop at once
		// without a cast.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = key(((ViewGroup) view).getChildAt(i), text);
			// Returns the first hit in a subtree without searching the remaining siblings.
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Places an order of user 1's cart in shop 1 through the confirm screen; the pay screen's intent. */
	private static Intent order(int... dishes) throws Exception {
		// Index i of dishes is the count for ids[i], matching menu positions 0 to 3. For example,
		// order(1, 0, 0, 1) seeds one of 101 and one of 104, and zero counts seed no row.
		String[] ids = {"101", "102", "103", "104"};
		for (int i = 0; i < dishes.length; i++) {
			if (dishes[i] > 0) {
				// The owner is user 1, so the caller must have called setUserID(1) for the confirm
				// screen to find this cart.
				cart("user:1", "1", ids[i], dishes[i]);
			}
		}
		WaiMaiQueRenDingDanActivity confirm = start(WaiMaiQueRenDingDanActivity.class, new Intent().putExtra("shopid", "1"));
		// Checkout is clicked only once both the total and the default address have appeared,
		// since both come from server answers.
		waitFor(() -> text(confirm, R.id.zongji_price_tv).length() > 0 && text(confirm, R.id.address_tv).length() > 0);
		// Screens started earlier in the test are not this order's payment screen.
		while (shadowOf(confirm).getNextStartedActivity() != null) {
		}
		// After the drain above, the activity this click starts is the only one queued, so
		// next(confirm) picks up the pay screen's intent with orderid and account.
		confirm.findViewById(R.id.qujiesuan_rel).performClick();
		return next(confirm);
	}

	/**
	 * Searches the backend's orders in a line for orderid and returns the element itself. Tests
	 * can therefore also edit it, as in stored(id).put("checkinfo", "4"), to move an order
	 * straight to a state. Returns null for an unknown id.
	 */
	private static JSONObject stored(String orderid) throws Exception {
		JSONArray orders = backend.array("waimai_orders");
		for (int i = 0; i < orders.length(); i++) {
			if (orders.getJSONObject(i).getString("orderid").equals(orderid)) {
				return orders.getJSONObject(i);
			}
		}
		return null;
	}

	private static String balance() throws Exception {
		// Reads the balance of the first user in the array as the stored string, so comparisons
		// are textual. For example, 500.00 minus a 37.00 order is checked as "463.00".
		return backend.array("users").getJSONObject(0).getString("balance");
	}

	/** Pays the order from the balance on the pay screen. */
	private static WaiMaiZaiXianZhiFuActivity payFromBalance(Intent pay, String password) throws Exception {
		WaiMaiZaiXianZhiFuActivity screen = start(WaiMaiZaiXianZhiFuActivity.class, pay);
		// zhanghuyue_img is clicked before zhifu_img so that the option that draws on the balance
		// is picked first, as the falling balance in job47 shows.
		screen.findViewById(R.id.zhanghuyue_img).performClick();
		screen.findViewById(R.id.zhifu_img).performClick();
		// keyIn returns once the digits are clicked, and the payment may reach the backend later.
		// That is why callers wait on balanceOrNull before going on.
		keyIn(password);
		return screen;
	}

	/** An order's detail screen, loaded. */
	private static WaiMaiDingDanXiangQingActivity details(String orderid) throws Exception {
		WaiMaiDingDanXiangQingActivity d = start(WaiMaiDingDanXiangQingActivity.class, new Intent().putExtra("orderid", orderid));
		// dingdanzhuangtai_tv getting any text is taken as the sign that the order has loaded;
		// callers then compare its exact text.
		waitFor(() -> text(d, R.id.dingdanzhuangtai_tv).length() > 0);
		return d;
	}

	private static ListAdapter rows(Activity orders) {
		ListAdapter adapter = ((PullToRefreshListView) orders.findViewById(R.id.mylistview)).getRefreshableView().getAdapter();
		// Unwraps the HeaderViewListAdapter that ListView wraps around the adapter when headers or
		// footers are present, so getCount and getItem see only data rows. The result can be null
		// before the list has an adapter, so callers check it first.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	// ---- the jobs

	@Test
	public void job43MenuByCategoryAndACartKeptPerShop() throws Exception {
		app().setUserID(1);
		WaiMaiShangJiaXiangQingActivity shop = shop("1").get();
		ListView side = (ListView) shop.findViewById(R.id.side_menu_lv);
		// Three categories go on the side list and four dishes on the menu. The category label
		// shows only on each category's first dish, so dish 1, the second 盖饭, hides it.
		assertEquals(3, side.getAdapter().getCount());
		assertEquals("小吃", ((TextView) side.getAdapter().getView(1, null, side).findViewById(R.id.name_tv)).getText().toString());
		assertEquals(4, ((ListView) shop.findViewById(R.id.menu_lvmenu)).getAdapter().getCount());
		assertEquals("盖饭", ((TextView) dish(shop, 0).findViewById(R.id.catalog_tv)).getText().toString());
		assertEquals(View.GONE, dish(shop, 1).findViewById(R.id.catalog_tv).getVisibility());
		assertEquals("饮料", ((TextView) dish(shop, 3).findViewById(R.id.catalog_tv)).getText().toString());
		assertEquals("15元起送", text(shop, R.id.chajia_tv));

		dish(shop, 0).findViewById(R.id.jiahao_rel).performClick();
		dish(shop, 0).findViewById(R.id.jiahao_rel).performClick();
		dish(shop, 3).findViewById(R.id.jiahao_rel).performClick();
		// Two of dish 0 and one of dish 3 give 3 items and 2 × 18.00 + 3.00 = 39.00.
		assertEquals("3", text(shop, R.id.goumai_num_tv));
		assertEquals("39.00", text(shop, R.id.shangjia_price));
		assertEquals("2", ((TextView) dish(shop, 0).findViewById(R.id.num_tv)).getText().toString());
		dish(shop, 0).findViewById(R.id.jianhao_rel).performClick();
		// Taking away one of dish 0 leaves 18.00 + 3.00 = 21.00 and 2 items.
		assertEquals("21.00", text(shop, R.id.shangjia_price));
		// Two server rows, one per dish, confirm that the adds and the minus arrived before the
		// other pages open.
		waitFor(() -> backend.array("waimai_carts").length() == 2);

		// the cart is the shop's: shop 2 starts empty, shop 1 shows it again
		WaiMaiShangJiaXiangQingActivity other = shop("2").get();
		// Shop 2 shows 0 items although user 1 has rows for shop 1, because the cart count is per
		// shop.
		assertEquals("0", text(other, R.id.goumai_num_tv));
		WaiMaiShangJiaXiangQingActivity again = shop("1").get();
		assertEquals("2", text(again, R.id.goumai_num_tv));
		assertEquals("21.00", text(again, R.id.shangjia_price));
		assertEquals("1", ((TextView) dish(again, 3).findViewById(R.id.num_tv)).getText().toString());
	}

	@Test
	public void job43ReviewsAndShopTabsAndCollectingTheShop() throws Exception {
		app().setUserID(2);
		WaiMaiShangJiaXiangQingActivity shop = shop("1").get();
		waitFor(() -> "老王快餐".equals(text(shop, R.id.name_tv)) && "收藏".equals(text(shop, R.id.shoucang_img)));
		assertEquals("快餐、盖饭", text(shop, R.id.keywords));
		ViewGroup tabs = (ViewGroup) shop.findViewById(R.id.fragment_container);
		// onTabClicked is called directly with the tab views. Each newly opened tab adds a child
		// to fragment_container, so the reviews view is child 1 and the shop-info view is child 2.
		shop.onTabClicked(shop.findViewById(R.id.sousuolishi_rel));
		waitFor(() -> tabs.getChildCount() == 2 && "全部(2)".equals(((TextView) tabs.getChildAt(1).findViewById(R.id.quanbu_tv)).getText().toString()));
		View reviews = tabs.getChildAt(1);
		assertEquals("满意(1)", ((TextView) reviews.findViewById(R.id.manyi_tv)).getText().toString());
		assertEquals("3.8", ((TextView) reviews.findViewById(R.id.zonghedefen_tv)).getText().toString());
		shop.onTabClicked(shop.findViewById(R.id.shangjia_rel));
		waitFor(() -> tabs.getChildCount() == 3 && "朝阳路12号".equals(((TextView) tabs.getChildAt(2).findViewById(R.id.address)).getText().toString()));
		assertEquals("09:00 - 21:00", ((TextView) tabs.getChildAt(2).findViewById(R.id.time_tv)).getText().toString());

		shop.findViewById(R.id.shoucang_rel).performClick();
		waitFor(() -> "已收藏".equals(text(shop, R.id.shoucang_img)));
		// The backend's collect list holds three entries after the click.
		assertEquals(3, backend.array("waimaicollects").length());
		// The label comes with a second shop-info answer, which can arrive after the menu.
		WaiMaiShangJiaXiangQingActivity reopened = shop("1").get();
		waitFor(() -> "已收藏".equals(text(reopened, R.id.shoucang_img)));
	}

	@Test
	public void job44DishDetailsAddToTheSameCart() throws Exception {
		app().setUserID(1);
		ActivityController<WaiMaiShangJiaXiangQingActivity> shop = shop("1");
		ListView menu = (ListView) shop.get().findViewById(R.id.menu_lvmenu);
		// Position 2 is 炸鸡翅, whose id 103 the intent carries.
		menu.performItemClick(null, 2, 2);
		Intent intent = next(shop.get());
		assertEquals("103", intent.getStringExtra("id"));
		WaiMaiShangPinXiangQingActivity dish = start(WaiMaiShangPinXiangQingActivity.class, intent);
		waitFor(() -> dish.findViewById(R.id.bottom_rel).getVisibility() == View.VISIBLE);
		assertEquals("炸鸡翅", text(dish, R.id.name_tv));
		assertEquals("￥9.50", text(dish, R.id.shangpinjiage_tv));
		dish.findViewById(R.id.jiahao_rel).performClick();
		dish.findViewById(R.id.jiahao_rel).performClick();
		assertEquals("2", text(dish, R.id.num_tv));
		// 2 × 9.50 = 19.00.
		assertEquals("19.00", text(dish, R.id.shangjia_price));
		assertEquals(View.VISIBLE, dish.findViewById(R.id.qujiesuan_rel).getVisibility());
		// One cart row with number 2, not two rows, so repeated adds on the dish page update the
		// same server row.
		waitFor(() -> backend.array("waimai_carts").length() == 1 && backend.array("waimai_carts").optJSONObject(0).optInt("number") == 2);

		// back on the shop page the menu reloads with the cart
		dish.findViewById(R.id.back_rel).performClick();
		// Robolectric does not drive the shop page's lifecycle when another screen opens or
		// finishes, so pause and resume are called by hand to make the page reload.
		shop.pause().resume();
		waitFor(() -> "2".equals(text(shop.get(), R.id.goumai_num_tv)));
		assertEquals("19.00", text(shop.get(), R.id.shangjia_price));
	}

	@Test
	public void job45ConfirmTheOrderToADeliveryAddress() throws Exception {
		app().setUserID(1);
		WaiMaiShangJiaXiangQingActivity shop = shop("1").get();
		dish(shop, 0).findViewById(R.id.jiahao_rel).performClick();
		// One 宫保鸡丁饭 at 18.00 meets the 15 minimum, so checkout shows.
		assertEquals(View.VISIBLE, shop.findViewById(R.id.qujiesuan_rel).getVisibility());
		shop.findViewById(R.id.qujiesuan_rel).performClick();
		Intent intent = next(shop);
		assertEquals(WaiMaiQueRenDingDanActivity.class.getName(), intent.getComponent().getClassName());

		// Built with a controller rather than start() so that the test can pause and resume it
		// after an address is picked.
		ActivityController<WaiMaiQueRenDingDanActivity> c = Robolectric.buildActivity(WaiMaiQueRenDingDanActivity.class, intent).setup();
		WaiMaiQueRenDingDanActivity confirm = c.get();
		// The 18.00 dish plus 3 delivery gives ￥21.00, and the default address 望京SOHO fills in.
		waitFor(() -> "￥21.00".equals(text(confirm, R.id.zongji_price_tv)));
		assertEquals("望京SOHO T1-1201", text(confirm, R.id.address_tv));
		assertEquals("￥3", text(confirm, R.id.peisongfei_tv));

		// another address is picked
		confirm.findViewById(R.id.yes_dizhi_rel).performClick();
		XuanZeShouHuoDiZhiActivity picker = start(XuanZeShouHuoDiZhiActivity.class, next(confirm));
		ListView addresses = ((PullToRefreshListView) picker.findViewById(R.id.mylistview)).getRefreshableView();
		waitFor(() -> rows(picker) != null && rows(picker).getCount() == 2);
		// The picker's row order is not fixed, so the index of 中关村大厦 is found from the bean's
		// address field.
		int zhongguancun = "中关村大厦".equals(((com.zallevel.huilian.bean.DiZhiListViewBean) rows(picker).getItem(0)).address) ? 0 : 1;
		addresses.performItemClick(null, zhongguancun, zhongguancun);
		// Resuming the confirm screen makes it show the address picked on the other screen.
		c.pause().resume();
		assertEquals("中关村大厦 8层", text(confirm, R.id.address_tv));

		confirm.findViewById(R.id.qujiesuan_rel).performClick();
		Intent pay = next(confirm);
		assertEquals(WaiMaiZaiXianZhiFuActivity.class.getName(), pay.getComponent().getClassName());
		// The order's 21.00 travels as the account extra. Before any payment, the order is already
		// stored with checkinfo 1 and the server cart has been emptied.
		assertEquals("21.00", pay.getStringExtra("account"));
		JSONObject order = stored(pay.getStringExtra("orderid"));
		assertEquals("中关村大厦 8层", order.getString("address"));
		assertEquals("1", order.getString("checkinfo"));
		assertEquals(0, backend.array("waimai_carts").length());
	}

	@Test
	public void job47PayFromTheBalanceWithThePayPassword() throws Exception {
		app().setUserID(1);
		// One each of 101 and 102 gives 18.00 + 16.00 + 3.00 delivery = 37.00.
		Intent pay = order(1, 1, 0, 0);
		WaiMaiZaiXianZhiFuActivity screen = payFromBalance(pay, "123456");
		assertEquals("￥37.00", text(screen, R.id.jine_tv));
		// A successful balance payment leads to the orders list with waimai set to "1".
		Intent orders = next(screen);
		assertEquals(WodeDingDanActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals("1", orders.getStringExtra("waimai"));
		// 500.00 − 37.00 = 463.00, and the stored order moves to checkinfo 2 with paytype 3.
		assertEquals("463.00", balance());
		assertEquals("2", stored(pay.getStringExtra("orderid")).getString("checkinfo"));
		assertEquals("3", stored(pay.getStringExtra("orderid")).getString("paytype"));
	}

	@Test
	public void job47AlipayAndWeChatReportUnpaid() throws Exception {
		app().setUserID(1);
		Intent pay = order(1, 0, 0, 0);
		WaiMaiZaiXianZhiFuActivity screen = start(WaiMaiZaiXianZhiFuActivity.class, pay);
		// Clicking zhifu_img with no option picked pays with the screen's default. Both it and
		// weixin_img end in a failure toast and charge nothing.
		screen.findViewById(R.id.zhifu_img).performClick();
		waitFor(() -> ShadowToast.showedToast("支付失败"));
		// Clearing the toasts keeps the second wait from passing on the first toast.
		ShadowToast.reset();
		screen.findViewById(R.id.weixin_img).performClick();
		screen.findViewById(R.id.zhifu_img).performClick();
		waitFor(() -> ShadowToast.showedToast("支付失败"));
		assertFalse(screen.isFinishing());
		assertEquals("1", stored(pay.getStringExtra("orderid")).getString("checkinfo"));
		assertEquals("500.00", balance());
	}

	@Test
	public void job48OrdersListDetailsAndConfirmReceived() throws Exception {
		app().setUserID(1);
		// One 宫保鸡丁饭 costs 18.00 + 3.00 = 21.00, so the balance reaches 479.00 once the payment
		// lands. The wait makes sure the first order is paid before the second is placed.
		String paid = payFromBalance(order(1, 0, 0, 0), "123456").getIntent().getStringExtra("orderid");
		waitFor(() -> "479.00".equals(balanceOrNull()));
		String unpaid = order(0, 1, 0, 0).getStringExtra("orderid");
		Activity orders = start(WodeDingDanActivity.class, new Intent().putExtra("waimai", "1"));
		waitFor(() -> rows(orders) != null && rows(orders).getCount() == 2);
		ListView list = ((PullToRefreshListView) orders.findViewById(R.id.mylistview)).getRefreshableView();
		// The later, unpaid order is row 0 and the paid one is row 1. With a zero shop delay, the
		// paid one already reads as accepted.
		assertEquals("等待支付", ((TextView) rows(orders).getView(0, null, list).findViewById(R.id.check_tv)).getText().toString());
		assertEquals("已接单", ((TextView) rows(orders).getView(1, null, list).findViewById(R.id.check_tv)).getText().toString());
		// The click on row 1 starts the detail screen with the paid order's id.
		list.performItemClick(null, 1, 1);
		Intent intent = next(orders);
		assertEquals(paid, intent.getStringExtra("orderid"));
		assertFalse(paid.equals(unpaid));

		WaiMaiDingDanXiangQingActivity details = start(WaiMaiDingDanXiangQingActivity.class, intent);
		waitFor(() -> "已接单".equals(text(details, R.id.dingdanzhuangtai_tv)));
		assertEquals("付款金额:￥21.00", text(details, R.id.shifu_price_tv));
		assertEquals("望京SOHO T1-1201", text(details, R.id.address_tv));
		// Confirming receipt asks a question and then the pay password. The right password moves
		// the order to 待评价 and checkinfo 4.
		details.findViewById(R.id.querenshouhuo_tv).performClick();
		yes();
		keyIn("123456");
		waitFor(() -> "待评价".equals(text(details, R.id.dingdanzhuangtai_tv)));
		assertEquals("4", stored(paid).getString("checkinfo"));
	}

	@Test
	public void job49RefundWithAReasonThenDeleteAndCancelAnUnpaidOrder() throws Exception {
		app().setUserID(1);
		String paid = payFromBalance(order(1, 0, 0, 0), "123456").getIntent().getStringExtra("orderid");
		waitFor(() -> "479.00".equals(balanceOrNull()));
		WaiMaiDingDanXiangQingActivity details = details(paid);
		details.findViewById(R.id.tuidan_tv).performClick();
		WaiMaiTuiDanActivity refund = start(WaiMaiTuiDanActivity.class, next(details));
		ListView reasons = (ListView) refund.findViewById(R.id.listview);
		waitFor(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() == 4);
		// Reason row 2 is stored as the order's refundinfo, 商家送餐太慢.
		reasons.performItemClick(null, 2, 2);
		refund.findViewById(R.id.tuidan_tv).performClick();
		yes();
		waitFor(() -> ShadowToast.showedToast("退单申请发送成功"));
		// A refund request sets checkinfo 6.
		assertEquals("6", stored(paid).getString("checkinfo"));
		assertEquals("商家送餐太慢", stored(paid).getString("refundinfo"));

		// the shop refunds to the balance; the refunded order is deleted
		WaiMaiDingDanXiangQingActivity refunded = details(paid);
		// With a zero delay the shop has already refunded, so the 21.00 is back and the balance is
		// 500.00 again.
		assertEquals("已退款", text(refunded, R.id.dingdanzhuangtai_tv));
		assertEquals("500.00", balance());
		refunded.findViewById(R.id.shanchu_tv).performClick();
		yes();
		waitFor(refunded::isFinishing);
		// Deleting only flags the stored order and leaves it in the array, so stored() still finds
		// it.
		assertTrue(stored(paid).getBoolean("deleted"));

		// an unpaid order is cancelled, then deleted
		String unpaid = order(0, 1, 0, 0).getStringExtra("orderid");
		WaiMaiDingDanXiangQingActivity open = details(unpaid);
		assertEquals("等待支付", text(open, R.id.dingdanzhuangtai_tv));
		open.findViewById(R.id.quxiao_tv).performClick();
		yes();
		waitFor(() -> "已取消".equals(text(open, R.id.dingdanzhuangtai_tv)));
		// Cancelling the unpaid order sets checkinfo -10.
		assertEquals("-10", stored(unpaid).getString("checkinfo"));
		open.findViewById(R.id.shanchu_tv).performClick();
		yes();
		waitFor(open::isFinishing);
		assertTrue(stored(unpaid).getBoolean("deleted"));
	}

	@Test
	public void job50ReviewAReceivedOrder() throws Exception {
		app().setUserID(1);
		// One 101 and one 104 give the two review rows. Setting checkinfo 4 by hand makes the
		// order reviewable without paying for it.
		String id = order(1, 0, 0, 1).getStringExtra("orderid");
		stored(id).put("checkinfo", "4");
		WaiMaiDingDanXiangQingActivity details = details(id);
		assertEquals("待评价", text(details, R.id.dingdanzhuangtai_tv));
		details.findViewById(R.id.pingjia_tv).performClick();
		WaimaiPingJiaActivity review = start(WaimaiPingJiaActivity.class, next(details));
		ListView dishes = (ListView) review.findViewById(R.id.mylistview);
		assertEquals(2, dishes.getAdapter().getCount());
		// bumanyi_tv makes the order review's isgood "0". zan_xia_img on the second dish makes its
		// iswell "0", while the first dish keeps "1".
		review.findViewById(R.id.bumanyi_tv).performClick();
		dishes.getChildAt(1).findViewById(R.id.zan_xia_img).performClick();
		// The clicks can rebuild the list's children, so the test waits for both rows again before
		// typing into row 0.
		waitFor(() -> dishes.getChildCount() == 2);
		((EditText) dishes.getChildAt(0).findViewById(R.id.pingjia_et)).setText("很香");
		((EditText) review.findViewById(R.id.dingdan_pinglun_et)).setText("送得有点慢");
		review.findViewById(R.id.tijiao_tv).performClick();
		yes();
		waitFor(() -> ShadowToast.showedToast("评论成功"));
		assertTrue(review.isFinishing());
		// A submitted review moves the order to checkinfo 5 and is appended last to
		// waimai_reviews, which is why the last element is read.
		assertEquals("5", stored(id).getString("checkinfo"));
		JSONArray reviews = backend.array("waimai_reviews");
		JSONObject mine = reviews.getJSONObject(reviews.length() - 1);
		assertEquals("送得有点慢", mine.getString("content"));
		assertEquals("0", mine.getString("isgood"));
		assertEquals(id, mine.getString("orderid"));
		JSONArray evlist = mine.getJSONArray("evlist");
		assertEquals("101", evlist.getJSONObject(0).getString("goodid"));
		assertEquals("很香", evlist.getJSONObject(0).getString("content"));
		assertEquals("1", evlist.getJSONObject(0).getString("iswell"));
		assertEquals("0", evlist.getJSONObject(1).getString("iswell"));
	}

	// ---- rules

	@Test
	public void theCartBarShowsTheShortfallTheCheckoutAndIsClearedFromThePopup() throws Exception {
		app().setUserID(1);
		WaiMaiShangJiaXiangQingActivity shop = shop("1").get();
		dish(shop, 3).findViewById(R.id.jiahao_rel).performClick();
		// One 可乐 at 3.00 leaves 15 − 3.00 = 12.00 short, so checkout stays hidden.
		assertEquals("还差12.00元起送", text(shop, R.id.chajia_tv));
		assertEquals(View.GONE, shop.findViewById(R.id.qujiesuan_rel).getVisibility());
		dish(shop, 2).findViewById(R.id.jiahao_rel).performClick();
		// Adding 炸鸡翅 gives 3.00 + 9.50 = 12.50, which is 2.50 short.
		assertEquals("还差2.50元起送", text(shop, R.id.chajia_tv));
		dish(shop, 1).findViewById(R.id.jiahao_rel).performClick();
		// Adding 鱼香肉丝饭 gives 12.50 + 16.00 = 28.50, over the minimum, so checkout and the delivery
		// fee line show.
		assertEquals("28.50", text(shop, R.id.shangjia_price));
		assertEquals(View.VISIBLE, shop.findViewById(R.id.qujiesuan_rel).getVisibility());
		assertEquals("另需配送费3元", text(shop, R.id.peisongfei_tv));
		waitFor(() -> backend.array("waimai_carts").length() == 3);

		// the cart popup lists the server's cart; a minus there takes the row away at 0
		shop.findViewById(R.id.gouwuche_rel).performClick();
		// The popup is found through the application shadow's latest popup window.
		waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null);
		View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
		ListView rows = (ListView) popup.findViewById(R.id.mylistview);
		assertEquals(3, rows.getAdapter().getCount());
		// the three adds reach the server in any order
		int cola = 0;
		// Scans the popup rows for 可乐, which must be present.
		while (!"可乐".equals(((TextView) rows.getAdapter().getView(cola, null, rows).findViewById(R.id.name_tv)).getText().toString())) {
			cola++;
		}
		// The 可乐 count was 1, so one minus removes the row, leaving 28.50 − 3.00 = 25.50 and 2
		// items.
		rows.getAdapter().getView(cola, null, rows).findViewById(R.id.jianhao_rel).performClick();
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("25.50", text(shop, R.id.shangjia_price));
		assertEquals("2", text(shop, R.id.goumai_num_tv));
		waitFor(() -> backend.array("waimai_carts").length() == 2);
		// Clearing asks a question. After yes, the server cart is empty and the bar is back at
		// 15元起送.
		popup.findViewById(R.id.clear_gouwuche_rel).performClick();
		yes();
		waitFor(() -> "0".equals(text(shop, R.id.goumai_num_tv)));
		assertEquals(0, backend.array("waimai_carts").length());
		assertEquals(View.GONE, dish(shop, 3).findViewById(R.id.num_tv).getVisibility());
		assertEquals(View.GONE, shop.findViewById(R.id.qujiesuan_rel).getVisibility());
		assertEquals("15元起送", text(shop, R.id.chajia_tv));
	}

	@Test
	public void scrollingTheMenuHighlightsItsCategoryInAScrolledSideList() throws Exception {
		// twenty more categories of one dish each, so that the side list scrolls
		for (int i = 0; i < 20; i++) {
			// Each added dish gets its own class id, so shop 1's menu grows to 4 + 20 = 24 dishes
			// in 3 + 20 = 23 categories, enough for the side list to scroll.
			backend.array("waimai_goods").put(new JSONObject().put("id", "" + (900 + i)).put("shopid", "1").put("classid", "" + (900 + i))
					.put("classname", "类" + i).put("title", "菜" + i).put("salesprice", "1.00").put("fenrun", "0.00").put("salenumber", "0"));
		}
		WaiMaiShangJiaXiangQingActivity shop = shop("1").get();
		ListView side = (ListView) shop.findViewById(R.id.side_menu_lv);
		ListView menu = (ListView) shop.findViewById(R.id.menu_lvmenu);
		// Scrolls the side list to row 10 first, so the row checked below is not child 0 and its
		// index must be offset.
		side.setSelection(10);
		waitFor(() -> side.getFirstVisiblePosition() == 10);
		// dish 12 is in the category of side row 11 (类8)
		menu.setSelection(12);
		// Dish 12 is added dish 12 − 4 = 8, of class 类8, which sits on side row 3 + 8 = 11.
		waitFor(() -> menu.getFirstVisiblePosition() == 12);
		// Children are counted from the first visible position, so row 11 is child 11 − 10 = 1.
		View row = side.getChildAt(11 - side.getFirstVisiblePosition());
		assertEquals("类8", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
		// The highlighted category row has an opaque white background.
		assertEquals(0xFFFFFFFF, ((ColorDrawable) row.getBackground()).getColor());
	}

	@Test
	public void aMenuThatFailsToLoadStopsItsSpinnerAndSaysSo() throws Exception {
		// start() is used instead of shop(), whose wait on bottom_rel does not fit a menu that
		// fails to load.
		WaiMaiShangJiaXiangQingActivity shop = start(WaiMaiShangJiaXiangQingActivity.class, shopIntent("9"));
		waitFor(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, shop.findViewById(R.id.pull_to_load_footer_progressbar).getVisibility());
	}

	@Test
	public void aShopTheServerDoesNotCollectStaysUncollected() throws Exception {
		app().setUserID(99); // logged in, but no such user on the server
		WaiMaiShangJiaXiangQingActivity shop = shop("1").get();
		waitFor(() -> "老王快餐".equals(text(shop, R.id.name_tv)));
		shop.findViewById(R.id.shoucang_rel).performClick();
		// settle() is used instead of a wait, since the check is that nothing changes.
		settle();
		assertEquals("收藏", text(shop, R.id.shoucang_img));
		assertFalse("收藏成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aGuestsCartIsTheDevicesAndAClosedShopTakesNoDishes() throws Exception {
		// No setUserID call here, so the cart row's owner is the device id.
		WaiMaiShangJiaXiangQingActivity shop = shop("1").get();
		dish(shop, 0).findViewById(R.id.jiahao_rel).performClick();
		waitFor(() -> backend.array("waimai_carts").length() == 1);
		assertEquals("device:" + app().getUUID(), backend.array("waimai_carts").getJSONObject(0).getString("owner"));
		// checkout asks a guest to log in
		shop.findViewById(R.id.qujiesuan_rel).performClick();
		// A guest's checkout leads to DengLuActivity instead of the confirm screen.
		assertEquals("com.zallevel.huilian.activity.DengLuActivity", next(shop).getComponent().getClassName());
		app().setUserID(1);
		// Once logged in as user 1, the shop shows 0 items, because the device's row is not
		// counted as user 1's cart.
		assertEquals("0", text(shop("1").get(), R.id.goumai_num_tv));

		// Element 1 is the shop opened as "2". With isopen "0" its bar reads 商家休息中, and adds
		// change nothing on screen or on the server.
		backend.array("waimai_shops").getJSONObject(1).put("isopen", "0");
		WaiMaiShangJiaXiangQingActivity closed = shop("2").get();
		assertEquals("商家休息中", text(closed, R.id.chajia_tv));
		dish(closed, 0).findViewById(R.id.jiahao_rel).performClick();
		assertEquals("0", text(closed, R.id.goumai_num_tv));
		assertEquals(1, backend.array("waimai_carts").length());
	}

	@Test
	public void aPaidOrderNotYetAcceptedOffersARefundButNoReceiptAndAnUnpaidOneNoRefund() throws Exception {
		app().setUserID(1);
		// A 600-second delay keeps the paid order at 已付款, not accepted, for the whole test.
		backend.data.put("waimai_shop_delay", 600);
		String paid = payFromBalance(order(1, 0, 0, 0), "123456").getIntent().getStringExtra("orderid");
		waitFor(() -> "479.00".equals(balanceOrNull()));
		WaiMaiDingDanXiangQingActivity details = details(paid);
		assertEquals("已付款", text(details, R.id.dingdanzhuangtai_tv));
		// An unaccepted paid order offers tuidan_tv but neither querenshouhuo_tv nor shanchu_tv.
		assertEquals(View.GONE, details.findViewById(R.id.querenshouhuo_tv).getVisibility());
		assertEquals(View.VISIBLE, details.findViewById(R.id.tuidan_tv).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.shanchu_tv).getVisibility());

		// the server refuses a refund of an unpaid order
		String unpaid = order(0, 1, 0, 0).getStringExtra("orderid");
		// The refund screen is opened directly with the unpaid order's id so that the server
		// receives a refund request it refuses.
		WaiMaiTuiDanActivity refund = start(WaiMaiTuiDanActivity.class, new Intent().putExtra("orderid", unpaid));
		waitFor(() -> ((ListView) refund.findViewById(R.id.listview)).getCount() > 0);
		refund.findViewById(R.id.tuidan_tv).performClick();
		yes();
		waitFor(() -> ShadowToast.showedToast("订单状态错误"));
		// The refusal leaves checkinfo at 1 and the refund screen open.
		assertEquals("1", stored(unpaid).getString("checkinfo"));
		assertFalse(refund.isFinishing());
	}

	@Test
	public void aShortBalanceOrAWrongPayPasswordIsRefused() throws Exception {
		app().setUserID(1);
		Intent pay = order(1, 1, 0, 0);
		// A wrong password only brings a toast. The same pay intent is then reused for a second
		// pay screen.
		payFromBalance(pay, "654321");
		waitFor(() -> ShadowToast.showedToast("支付密码错误"));
		// 30.00 is less than the 37.00 total, so the right password now meets 余额不足, and both the
		// balance and checkinfo stay unchanged.
		backend.array("users").getJSONObject(0).put("balance", "30.00");
		WaiMaiZaiXianZhiFuActivity screen = payFromBalance(pay, "123456");
		waitFor(() -> ShadowToast.showedToast("余额不足"));
		assertEquals("1", stored(pay.getStringExtra("orderid")).getString("checkinfo"));
		assertEquals("30.00", balance());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void aWrongPayPasswordDoesNotConfirmReceipt() throws Exception {
		app().setUserID(1);
		String id = order(1, 0, 0, 0).getStringExtra("orderid");
		// checkinfo 3 makes the detail screen offer receipt confirmation, and a wrong password
		// leaves it at 3.
		stored(id).put("checkinfo", "3");
		WaiMaiDingDanXiangQingActivity details = details(id);
		details.findViewById(R.id.querenshouhuo_tv).performClick();
		yes();
		keyIn("111111");
		waitFor(() -> ShadowToast.showedToast("密码错误"));
		assertEquals("3", stored(id).getString("checkinfo"));
	}

	@Test
	public void anOrderNeedsADeliveryAddressAndAReviewItsComment() throws Exception {
		app().setUserID(2);
		cart("user:2", "1", "101", 1);
		WaiMaiQueRenDingDanActivity confirm = start(WaiMaiQueRenDingDanActivity.class, new Intent().putExtra("shopid", "1"));
		// User 2 gets no_dizhi_rel, so checkout only shows a toast and creates no order.
		waitFor(() -> confirm.findViewById(R.id.no_dizhi_rel).getVisibility() == View.VISIBLE);
		confirm.findViewById(R.id.qujiesuan_rel).performClick();
		assertEquals("先填写收货地址", ShadowToast.getTextOfLatestToast());
		assertEquals(0, backend.array("waimai_orders").length());

		app().setUserID(1);
		String id = order(1, 0, 0, 0).getStringExtra("orderid");
		stored(id).put("checkinfo", "4");
		details(id).findViewById(R.id.pingjia_tv).performClick();
		// The review screen is started by hand with the order id. Submitting without an order
		// comment only shows a toast, and checkinfo stays 4.
		WaimaiPingJiaActivity review = start(WaimaiPingJiaActivity.class, new Intent().putExtra("orderid", id));
		review.findViewById(R.id.tijiao_tv).performClick();
		assertEquals("请输入订单评价内容", ShadowToast.getTextOfLatestToast());
		assertEquals("4", stored(id).getString("checkinfo"));
	}

	@Test
	public void aConfirmScreenWhoseOrderFailedToLoadOffersNoTimesAndPlacesNoOrder() throws Exception {
		app().setUserID(1);
		// user 1 has nothing in shop 1's cart, so the server does not confirm the order
		ActivityController<WaiMaiQueRenDingDanActivity> c = Robolectric.buildActivity(WaiMaiQueRenDingDanActivity.class, new Intent().putExtra("shopid", "1")).setup();
		WaiMaiQueRenDingDanActivity confirm = c.get();
		// The dialog shown while the order loads is kept so that later checks can tell whether any
		// new dialog appeared.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		com.zallevel.huilian.bean.DiZhiListViewBean address = new com.zallevel.huilian.bean.DiZhiListViewBean();
		address.id = "1";
		address.address = "望京SOHO";
		address.doornumber = "T1-1201";
		// The address goes into the static MyApplication field and shows after resume, so only the
		// failed order load stands in the way of checkout below.
		MyApplication.diZhiListViewBean = address;
		c.pause().resume();
		assertEquals("望京SOHO T1-1201", text(confirm, R.id.address_tv));

		confirm.findViewById(R.id.songdashijian_rel).performClick();
		confirm.findViewById(R.id.qujiesuan_rel).performClick();
		// neither the time picker nor the loading dialog of a request shows
		assertSame(loading, ShadowDialog.getLatestDialog());
		assertFalse(loading.isShowing());
		// No screen was started and no order was stored.
		assertNull(shadowOf(confirm).getNextStartedActivity());
		assertEquals(0, backend.array("waimai_orders").length());
	}

	/**
	 * Works like balance() but uses opt lookups, so inside waitFor a missing balance key gives a
	 * string that fails the comparison instead of throwing.
	 */
	private static String balanceOrNull() {
		return backend.array("users").optJSONObject(0).optString("balance");
	}
}
