/*
 * Robolectric tests cover the order list and its status tabs, paying an order from the balance or
 * other methods, reviewing a paid order, and scanning an order's QR code to open its payment. They
 * act through WodeDingDanActivity, DingDanZhiFuActivity, ShangJiaPingJiaActivity and
 * SaoMiaoActivity, then check both the screen and the orders, users and comments arrays on
 * AppTest's backend. orders(), numbers() and row() open a tab, read order numbers from the list
 * adapter, and build a single row to click. payAcount() sends the balance payment request directly
 * to test the server's password and balance checks apart from the screen. frame() turns text into
 * a QR-coded camera preview buffer for the scan test.
 */
package com.zallevel.huilian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.module.pull.PullToRefreshListView;
import com.zallevel.huilian.activity.AllPingLunActivity;
import com.zallevel.huilian.activity.ChaIHongBaoActivity;
import com.zallevel.huilian.activity.DingDanZhiFuActivity;
import com.zallevel.huilian.activity.SaoMiaoActivity;
import com.zallevel.huilian.activity.ShangJiaPingJiaActivity;
import com.zallevel.huilian.activity.WodeDingDanActivity;
import com.zallevel.huilian.activity.ZhiFuGuanLiActivity;
import com.zallevel.huilian.conn.PostJson_Orderlist;
import com.zallevel.huilian.conn.PostJson_Orderpayacount;
import com.zallevel.huilian.util.MD5Util;
import com.fenrilio.helper.http.AsyCallBack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import backend.OrderApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 21-24: my orders, paying an order, reviewing it, scan to pay; and the balance and pay password rules.
 */
public class OrderTest extends AppTest {

	// Job 21: my orders.

	@Test
	public void aBoughtOrderShowsUnderAllAndUnpaid() throws Exception {
		app().setUserID(1);
		// Three items at 29.90 make the order total checked below: 3 × 29.90 = 89.70.
		String number = OrderApi.create(backend, 1, "1", "1", "单人精品咖啡", "蓝山咖啡", "任选咖啡一杯", "29.90", "1.00", "", "", 3);
		// Type "2" is the unpaid tab; an already paid order such as 201604280003 is not listed
		// there but is under all orders.
		Activity orders = orders("2");
		assertTrue(numbers(orders).contains(number));
		assertEquals("89.70", order(number).getString("acount"));
		assertFalse(numbers(orders).contains("201604280003"));
		orders.findViewById(R.id.quanbu_rel).performClick();
		waitFor(() -> numbers(orders).contains("201604280003"));
		// The new order is listed first under all orders.
		assertEquals(number, numbers(orders).get(0));
	}

	@Test
	public void tabsFilterByStatus() throws Exception {
		app().setUserID(1);
		Activity orders = orders("3");
		// Type "3" lists the two paid orders awaiting review, in this order.
		assertEquals(of("201604280003", "201604200004"), numbers(orders));
		orders.findViewById(R.id.tuikuanshouhou_rel).performClick();
		waitFor(() -> numbers(orders).equals(of("201604100006")));
		orders.findViewById(R.id.daifukuan_rel).performClick();
		// The unpaid tab lists 201605010002 before 201605010001.
		waitFor(() -> numbers(orders).equals(of("201605010002", "201605010001")));
	}

	@Test
	public void cancellingAnUnpaidOrderMovesItOutOfUnpaid() throws Exception {
		app().setUserID(1);
		Activity orders = orders("2");
		// On an unpaid row this button cancels the order; the backend marks it "-10" and the list
		// drops it.
		row(orders, "201605010001").findViewById(R.id.quxiao_tv).performClick();
		waitFor(() -> !numbers(orders).contains("201605010001"));
		assertEquals("-10", order("201605010001").getString("checkinfo"));
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deletingAnOrderRemovesIt() throws Exception {
		app().setUserID(1);
		Activity orders = orders("1");
		View row = row(orders, "201604050007");
		assertEquals("已取消", ((TextView) row.findViewById(R.id.check_tv)).getText().toString());
		// On a cancelled row the same button deletes the order, which then no longer exists on the
		// backend at all.
		row.findViewById(R.id.quxiao_tv).performClick();
		waitFor(() -> !numbers(orders).contains("201604050007"));
		assertNull(order("201604050007"));
	}

	@Test
	public void customerServiceIsCalledFromACompletedOrARefundingOrder() throws Exception {
		app().setUserID(1);
		// The order is set to status "6" first so that a refunding order is among the two rows
		// tried.
		order("201604100006").put("checkinfo", "6");
		Activity orders = orders("1");
		for (String number : of("201604120009", "201604100006")) {
			row(orders, number).findViewById(R.id.saomiao_tv).performClick();
			ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.sure_tv).performClick();
			// Confirming the dialog starts a dial intent to the mobile number stored with that
			// order.
			assertEquals("tel:" + order(number).getString("mobile"), next(orders).getData().toString());
		}
	}

	@Test
	public void anUnpaidOrderIsPaidByScanning() throws Exception {
		app().setUserID(1);
		Activity orders = orders("2");
		View pay = row(orders, "201605010001").findViewById(R.id.saomiao_tv);
		// On an unpaid row this button reads 买单 and opens the scanner instead of a dialog.
		assertEquals("买单", ((TextView) pay).getText().toString());
		pay.performClick();
		assertEquals(SaoMiaoActivity.class.getName(), next(orders).getComponent().getClassName());
	}

	@Test
	public void theRedPacketShowsOnTheOrderListUntilItIsOpened() throws Exception {
		app().setUserID(1);
		Activity orders = orders("1");
		View packet = orders.findViewById(R.id.hongbao_img);
		assertEquals(View.VISIBLE, packet.getVisibility());
		packet.performClick();
		// Robolectric records the started intent without launching it, so the test starts the red
		// packet screen with it.
		ChaIHongBaoActivity open = start(ChaIHongBaoActivity.class, next(orders));
		open.findViewById(R.id.chai_tv).performClick();
		// Opening the packet raises user 1's coin from the 200.00 shown on the me tab to 205.00.
		waitFor(() -> "205.00".equals(user(1).optString("coin")));
		// A freshly opened order list no longer shows the packet.
		assertEquals(View.GONE, orders("1").findViewById(R.id.hongbao_img).getVisibility());
	}

	// Job 22: paying an order.

	@Test
	public void payingFromTheBalanceMarksTheOrderPaid() throws Exception {
		app().setUserID(1);
		Activity pay = pay("201605010001");
		// The pay screen shows the order total of 76.00.
		assertEquals("￥76.00", ((TextView) pay.findViewById(R.id.jine_tv)).getText().toString());
		payFromBalance(pay, "123456");
		waitFor(() -> "2".equals(order("201605010001").optString("checkinfo")));
		// Paying from the balance takes the total off: 500.00 - 76.00 = 424.00.
		assertEquals("424.00", user(1).getString("balance"));
		assertEquals(WodeDingDanActivity.class.getName(), next(pay).getComponent().getClassName());
	}

	@Test
	public void aWrongPayPasswordIsRefused() throws Exception {
		app().setUserID(1);
		Activity pay = pay("201605010001");
		payFromBalance(pay, "654321");
		waitFor(() -> ShadowToast.showedToast("支付密码错误"));
		// A refused password leaves the order unpaid at status "1" and the balance untouched.
		assertEquals("1", order("201605010001").getString("checkinfo"));
		assertEquals("500.00", user(1).getString("balance"));
	}

	@Test
	public void aShortBalanceIsRefused() throws Exception {
		app().setUserID(1);
		// Order 201605010002 costs more than the 500.00 balance, so the payment is refused and
		// nothing changes.
		Activity pay = pay("201605010002");
		payFromBalance(pay, "123456");
		waitFor(() -> ShadowToast.showedToast("余额不足"));
		assertEquals("1", order("201605010002").getString("checkinfo"));
		assertEquals("500.00", user(1).getString("balance"));
	}

	@Test
	public void withoutAPayPasswordTheBalancePaymentAsksToSetOne() throws Exception {
		// User 2 has no pay password, so choosing the balance sends the user to the pay settings
		// screen and no payment is made.
		app().setUserID(2);
		Activity pay = pay("201605020008");
		pay.findViewById(R.id.zhanghuyue_img).performClick();
		pay.findViewById(R.id.zhifu_img).performClick();
		assertEquals(ZhiFuGuanLiActivity.class.getName(), next(pay).getComponent().getClassName());
		assertEquals("1", order("201605020008").getString("checkinfo"));
	}

	@Test
	public void alipayAndWeChatReportUnpaid() throws Exception {
		app().setUserID(1);
		Activity pay = pay("201605010001");
		// The first press uses the method preselected on opening; both it and WeChat report
		// failure, keep the screen open and leave the order unpaid.
		pay.findViewById(R.id.zhifu_img).performClick();
		waitFor(() -> ShadowToast.showedToast("支付失败"));
		assertFalse(pay.isFinishing());
		ShadowToast.reset();
		pay.findViewById(R.id.weixin_img).performClick();
		pay.findViewById(R.id.zhifu_img).performClick();
		waitFor(() -> ShadowToast.showedToast("支付失败"));
		assertFalse(pay.isFinishing());
		assertEquals("1", order("201605010001").getString("checkinfo"));
	}

	@Test
	public void anOrderThatIsNotTheUsersIsAnInvalidCode() throws Exception {
		app().setUserID(1);
		// Order 201605020008 belongs to user 2, so opening it as user 1 is refused and the payment
		// layout stays hidden.
		Activity pay = start(DingDanZhiFuActivity.class, new Intent().putExtra("ordernumber", "201605020008"));
		waitFor(() -> ShadowToast.showedToast("无效的二维码信息"));
		assertEquals(View.GONE, pay.findViewById(R.id.mylinear).getVisibility());
	}

	@Test
	public void theServerChecksThePayPasswordAndTheBalance() throws Exception {
		// The password is hashed twice with MD5 before sending, the same form for every call
		// below.
		String md5 = MD5Util.getMD5String(MD5Util.getMD5String("123456"));
		assertEquals("支付密码错误", payAcount(1, "201605010001", MD5Util.getMD5String(MD5Util.getMD5String("123457"))));
		assertEquals("余额不足", payAcount(1, "201605010002", md5));
		// User 2 has no pay password, so even the right hash is refused as a wrong password.
		assertEquals("支付密码错误", payAcount(2, "201605020008", md5));
		assertEquals("500.00", user(1).getString("balance"));
		assertEquals("支付成功", payAcount(1, "201605010001", md5));
		assertEquals("424.00", user(1).getString("balance"));
		// Paying the same order again fails and takes nothing more from the balance.
		assertEquals("支付失败", payAcount(1, "201605010001", md5));
		assertEquals("424.00", user(1).getString("balance"));
	}

	// Job 23: reviewing an order.

	@Test
	public void aPaidOrderIsReviewed() throws Exception {
		app().setUserID(1);
		Activity orders = orders("3");
		// On a paid row the button opens the review screen for that order.
		row(orders, "201604280003").findViewById(R.id.saomiao_tv).performClick();
		Intent intent = next(orders);
		assertEquals(ShangJiaPingJiaActivity.class.getName(), intent.getComponent().getClassName());
		ShangJiaPingJiaActivity review = start(ShangJiaPingJiaActivity.class, intent);
		assertEquals("聚福楼", ((TextView) review.findViewById(R.id.name_tv)).getText().toString());
		((RatingBar) review.findViewById(R.id.pingfen_rb)).setRating(4);
		((EditText) review.findViewById(R.id.pingjia_et)).setText("咖啡很香");
		review.findViewById(R.id.tijiao_tv).performClick();
		waitFor(review::isFinishing);
		// The new comment is at index 0, so it is stored ahead of the seed comments, with the
		// rating in the "start" field.
		JSONObject evaluation = backend.array("comments").getJSONObject(0);
		assertEquals("1", evaluation.getString("shopid"));
		assertEquals("4", evaluation.getString("start"));
		assertEquals("咖啡很香", evaluation.getString("info"));
		assertEquals("小明", evaluation.getString("username"));
		// A review moves the order from status "3" to "5".
		assertEquals("5", order("201604280003").getString("checkinfo"));
		// It shows first among the shop's comments.
		AllPingLunActivity comments = start(AllPingLunActivity.class, new Intent().putExtra("shopid", "1"));
		ViewGroup container = (ViewGroup) comments.findViewById(R.id.fragment_container);
		// The comment list lives in a fragment added after start, so the wait covers both the
		// fragment and its adapter.
		waitFor(() -> container.getChildCount() == 1 && ((PullToRefreshListView) container.getChildAt(0)
				.findViewById(R.id.mylistview)).getRefreshableView().getAdapter() != null);
		ListView list = ((PullToRefreshListView) container.getChildAt(0).findViewById(R.id.mylistview)).getRefreshableView();
		// The wait requires at least one comment row beyond the headers and footers before the
		// first one is built.
		waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("咖啡很香", ((TextView) first.findViewById(R.id.content_tv)).getText().toString());
		// The total in the heading includes the new comment, 13 in all.
		waitFor(() -> "全部评论(13)".equals(((TextView) comments.findViewById(R.id.quanbupinglun_tv)).getText().toString()));
	}

	@Test
	public void anUnpaidOrderCannotBeReviewed() throws Exception {
		app().setUserID(1);
		// The comment count is taken first so the test can show the refused review stored nothing.
		int before = backend.array("comments").length();
		ShangJiaPingJiaActivity review = start(ShangJiaPingJiaActivity.class,
				new Intent().putExtra("ordernumber", "201605010001").putExtra("name", "聚福楼"));
		((EditText) review.findViewById(R.id.pingjia_et)).setText("还没付款");
		review.findViewById(R.id.tijiao_tv).performClick();
		// Without a rating the form stops at a toast and sends no request.
		assertEquals("请给商家评分", ShadowToast.getTextOfLatestToast());
		((RatingBar) review.findViewById(R.id.pingfen_rb)).setRating(5);
		review.findViewById(R.id.tijiao_tv).performClick();
		// With a rating the request is sent, but the server refuses a review of an unpaid order,
		// so the screen stays open.
		waitFor(() -> ShadowToast.showedToast("评价失败"));
		assertFalse(review.isFinishing());
		assertEquals(before, backend.array("comments").length());
		assertEquals("1", order("201605010001").getString("checkinfo"));
	}

	// Job 24: scan to pay.

	@Test
	public void aScannedOrderNumberOpensItsPayment() throws Exception {
		app().setUserID(1);
		Activity scan = start(SaoMiaoActivity.class);
		// The scanner's camera is read from its private field so the test can feed it preview
		// frames.
		Camera camera = ReflectionHelpers.getField(scan, "camera");
		Camera.Parameters parameters = camera.getParameters();
		// The preview size is set to 240 × 240 so it matches the frames built below.
		parameters.setPreviewSize(240, 240);
		camera.setParameters(parameters);
		// A frame with no code in it must start nothing.
		shadowOf(camera).invokePreviewCallback(new byte[240 * 240 * 3 / 2]);
		assertNull(shadowOf(scan).getNextStartedActivity());
		shadowOf(camera).invokePreviewCallback(frame("201605010001", 240));
		Intent intent = next(scan);
		assertEquals(DingDanZhiFuActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("201605010001", intent.getStringExtra("ordernumber"));
		Activity pay = start(DingDanZhiFuActivity.class, intent);
		waitFor(() -> ((TextView) pay.findViewById(R.id.jine_tv)).getText().toString().equals("￥76.00"));
	}

	// Helpers.

	/** The toast of the balance payment of the order by the user. */
	private static String payAcount(int userid, String number, String password) throws Exception {
		// A one-element array lets the anonymous callback hand its message back to the waiting
		// test.
		String[] toast = new String[1];
		new PostJson_Orderpayacount(userid + "", number, password, new AsyCallBack<PostJson_Orderpayacount.Info>() {
			@Override
			public void onSuccess(String text, int type, PostJson_Orderpayacount.Info info) {
				// Success and failure both report only their message text, which is what each
				// check compares.
				toast[0] = text;
			}

			@Override
			public void onFail(String text, int type) {
				toast[0] = text;
			}
		}).execute(app(), false);
		waitFor(() -> toast[0] != null);
		return toast[0];
	}

	private static Activity orders(String type) throws Exception {
		Activity orders = start(WodeDingDanActivity.class, new Intent().putExtra("type", type).putExtra("waimai", ""));
		// The wait ends only once the list holds at least one order, so this helper suits only
		// tabs expected to have orders.
		waitFor(() -> list(orders) != null && list(orders).getAdapter() != null && !numbers(orders).isEmpty());
		return orders;
	}

	private static ListView list(Activity orders) {
		PullToRefreshListView pull = (PullToRefreshListView) orders.findViewById(R.id.mylistview);
		return pull == null ? null : pull.getRefreshableView();
	}

	private static List<String> numbers(Activity orders) {
		ListView list = list(orders);
		List<String> numbers = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Only order items are collected, so any other items in the adapter are skipped.
			if (item instanceof PostJson_Orderlist.Info.OrderList) {
				numbers.add(((PostJson_Orderlist.Info.OrderList) item).ordernumber);
			}
		}
		return numbers;
	}

	/** The row of the order as the list's adapter makes it. */
	private static View row(Activity orders, String number) {
		ListView list = list(orders);
		int position = numbers(orders).indexOf(number);
		assertTrue(number, position >= 0);
		// The index among orders is shifted past the list headers to reach the adapter position.
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	private static Activity pay(String number) throws Exception {
		Activity pay = start(DingDanZhiFuActivity.class, new Intent().putExtra("ordernumber", number));
		// The pay button appears once the order has loaded, so waiting for it waits for the order.
		waitFor(() -> pay.findViewById(R.id.zhifu_img).getVisibility() == View.VISIBLE);
		return pay;
	}

	/** Picks the balance, pays, and types the password on the pay password keypad. */
	private static void payFromBalance(Activity pay, String password) throws Exception {
		pay.findViewById(R.id.zhanghuyue_img).performClick();
		pay.findViewById(R.id.zhifu_img).performClick();
		// The pay password dialog is ready once its keypad has a clickable "1" key.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && key(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "1") != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (char digit : password.toCharArray()) {
			key(dialog.getWindow().getDecorView(), String.valueOf(digit)).performClick();
		}
	}

	private static View key(View view, String text) {
		// A TextView matches only with the exact text and a click listener, so a label showing the
		// same digit is passed over; the search is depth-first and returns the first match.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.hasOnClickListeners()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = key(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A camera preview frame (luminance first) showing the text as a QR code. */
	private static byte[] frame(String text, int side) throws Exception {
		// The matrix has one module per pixel of the side × side frame.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		// The buffer holds a full luminance plane followed by half as many chroma bytes, e.g. 240
		// × 240 = 57600 plus 28800 gives 86400.
		byte[] frame = new byte[side * side * 3 / 2];
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				// Only the luminance plane is written: dark modules are 0 and light ones 255, in
				// row order.
				frame[y * side + x] = (byte) (matrix.get(x, y) ? 0 : 255);
			}
		}
		return frame;
	}

	private static JSONObject order(String number) {
		JSONArray orders = backend.array("orders");
		for (int i = 0; i < orders.length(); i++) {
			// Orders are found by a linear search on the number; null means no such order exists,
			// as the deletion test expects.
			if (orders.optJSONObject(i).optString("ordernumber").equals(number)) {
				return orders.optJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject user(int id) {
		JSONArray users = backend.array("users");
		for (int i = 0; i < users.length(); i++) {
			// Users are matched by numeric id; null when no user has that id.
			if (users.optJSONObject(i).optInt("id") == id) {
				return users.optJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * A mutable list of the given numbers, in their order, to compare with numbers().
	 */
	private static List<String> of(String... numbers) {
		List<String> list = new ArrayList<>();
		for (String number : numbers) {
			list.add(number);
		}
		return list;
	}
}
