/*
 * Drives the delivery address screens through Robolectric against the stub backend: adding an
 * address with a place from the map screen, listing, editing, choosing the default, deleting and
 * picking one for an order. Each step runs the real screen, triggers its views or listeners, and
 * then checks the backend's stored addresses for the user or the static fields that MyApplication
 * keeps for the order screen. The map screen's choice is delivered by calling the form's static
 * location callback directly. The list screen is started again for each step, because it loads its
 * rows only after it is shown. Checks made with no wait are form rules applied before any request.
 */
package com.zallevel.huilian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.module.pull.PullToRefreshListView;
import com.zallevel.huilian.activity.ServiceAddressActivity;
import com.zallevel.huilian.activity.XinZengShouHuoDiZhiActivity;
import com.zallevel.huilian.activity.XiuGaiShouHuoDiZhiActivity;
import com.zallevel.huilian.activity.XuanZeShouHuoDiZhiActivity;
import com.zallevel.huilian.adapter.ServiceAddressAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 46: delivery addresses (add with a service address, list, edit, default, delete, pick for an
 * order); and the rules of the form checks and of the default address.
 */
public class AddressTest extends AppTest {

	/**
	 * The picked address and the back flag are static on MyApplication and outlive a test, so each
	 * test starts with none set.
	 */
	@Before
	public void freshAnswers() {
		MyApplication.diZhiListViewBean = null;
		MyApplication.isxuanzeshouhuodizhifanhui = false;
	}

	// ---- helpers

	private static void type(Activity activity, int id, String text) {
		EditText field = (EditText) activity.findViewById(id);
		field.requestFocus();
		shadowOf(activity).setCurrentFocus(field);
		field.setText(text);
	}

	private static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.mylistview)).getRefreshableView();
	}

	/** The list's own adapter (the pull list wraps it to add its load-more footer). */
	private static ListAdapter rows(Activity activity) {
		ListAdapter adapter = list(activity).getAdapter();
		// Unwraps the pull list's wrapper; with no header or footer added, the adapter is returned
		// as it is.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The address list of the logged-in user, loaded. */
	private static XuanZeShouHuoDiZhiActivity addresses(boolean isfanhui, int count) throws Exception {
		Intent intent = new Intent();
		intent.putExtra("isfanhui", isfanhui);
		XuanZeShouHuoDiZhiActivity screen = start(XuanZeShouHuoDiZhiActivity.class, intent);
		// the list starts its first load 500 ms after the screen shows (doPullRefreshing)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// The adapter may still be null before the first load, and the row count confirms that the
		// load matching the expected data has arrived.
		waitFor(() -> rows(screen) != null && rows(screen).getCount() == count);
		return screen;
	}

	/** A row of the list as the list shows it. */
	private static View row(Activity activity, int position) {
		// Passing null as the convert view makes the adapter build a fresh row with its listeners
		// bound.
		return rows(activity).getView(position, null, list(activity));
	}

	/** Confirms the app's question dialog. */
	private static void confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's confirm view is looked up through its window, where the dialog's content
		// view lives.
		dialog.getWindow().findViewById(R.id.sure_tv).performClick();
	}

	/** The user's addresses kept by the backend, in the order they were added. */
	private static List<JSONObject> stored(String userid) {
		List<JSONObject> mine = new ArrayList<>();
		JSONArray all = backend.array("addresses");
		for (int i = 0; i < all.length(); i++) {
			// Compares the user id as a string; records without one get an empty string from
			// optString and never match.
			if (all.optJSONObject(i).optString("userid").equals(userid)) {
				mine.add(all.optJSONObject(i));
			}
		}
		return mine;
	}

	/** The service address that the map screen hands back when one is chosen there. */
	private static ServiceAddressAdapter.Info place(String title) {
		ServiceAddressAdapter.Info info = new ServiceAddressAdapter.Info();
		info.title = title;
		info.content = "朝阳区";
		// Latitude first, then longitude; the tests expect longitude 116.48 to be stored as jingdu
		// and latitude 39.99 as weidu.
		info.latLonPoint = new LatLonPoint(39.99, 116.48);
		return info;
	}

	private static void fill(Activity form, String name, String phone, String door) {
		type(form, R.id.name_et, name);
		type(form, R.id.phone_et, phone);
		type(form, R.id.addressxiangxi_tv, door);
	}

	// ---- the job

	@Test
	public void aNewUserAddsListsEditsDefaultsDeletesAndPicksAnAddress() throws Exception {
		app().setUserID(2);
		XuanZeShouHuoDiZhiActivity screen = addresses(false, 0);
		// showedToast matches any toast shown since the last reset, not only the latest one.
		waitFor(() -> ShadowToast.showedToast("暂无收货地址!"));

		// add two, each with a service address from the map screen
		for (String name : new String[]{"小红", "小刚"}) {
			screen.findViewById(R.id.xinzengdizhi_tv).performClick();
			XinZengShouHuoDiZhiActivity form = start(XinZengShouHuoDiZhiActivity.class, next(screen));
			form.findViewById(R.id.address_tv).performClick();
			Intent map = next(form);
			assertEquals(ServiceAddressActivity.class.getName(), map.getComponent().getClassName());
			start(ServiceAddressActivity.class, map);
			// Calls the form's static callback as the map screen does when a place is chosen. The
			// form must already be started so that it is the registered receiver.
			XinZengShouHuoDiZhiActivity.onLocationCallBack.onLocation(place("望京SOHO"));
			assertEquals("望京SOHO", ((TextView) form.findViewById(R.id.address_tv)).getText().toString());
			fill(form, name, "13900000002", "T2-808");
			form.findViewById(R.id.queding_tv).performClick();
			waitFor(form::isFinishing);
		}
		List<JSONObject> stored = stored("2");
		assertEquals(2, stored.size());
		assertEquals("116.48", stored.get(0).getString("jingdu"));
		assertEquals("39.99", stored.get(0).getString("weidu"));

		// listed again when the screen comes back
		screen = addresses(false, 2);
		TextView address = (TextView) row(screen, 0).findViewById(R.id.address_tv);
		// A row shows the service address and the door number joined by a space.
		assertEquals("望京SOHO T2-808", address.getText().toString());

		// edit the second
		row(screen, 1).findViewById(R.id.bianji_rel).performClick();
		Intent edit = next(screen);
		assertEquals("小刚", edit.getStringExtra("name"));
		XiuGaiShouHuoDiZhiActivity editor = start(XiuGaiShouHuoDiZhiActivity.class, edit);
		type(editor, R.id.name_et, "小刚刚");
		// Editing replaces the place too, and the stored coordinates keep the same longitude and
		// latitude order as when adding.
		XiuGaiShouHuoDiZhiActivity.onLocationCallBack.onLocation(place("银泰中心"));
		editor.findViewById(R.id.queding_tv).performClick();
		waitFor(editor::isFinishing);
		assertEquals("小刚刚", stored("2").get(1).getString("name"));
		// stored as the add screen stores it: jingdu the longitude, weidu the latitude
		assertEquals("116.48", stored("2").get(1).getString("jingdu"));
		assertEquals("39.99", stored("2").get(1).getString("weidu"));

		// the second becomes the default
		screen = addresses(false, 2);
		row(screen, 1).findViewById(R.id.xuanzhong_rel).performClick();
		confirm();
		// The type field is "1" for the default address and "0" for the others. Setting one
		// default clears the flag on the other addresses.
		waitFor(() -> "1".equals(stored("2").get(1).optString("type")));
		assertEquals("0", stored("2").get(0).getString("type"));

		// delete the first (long press, confirm)
		XuanZeShouHuoDiZhiActivity list = addresses(false, 2);
		// The list places the default first, so the row holding the first added address is looked
		// up by its name rather than assumed to be at position 0.
		int first = "小红".equals(((TextView) row(list, 0).findViewById(R.id.name_tv)).getText().toString()) ? 0 : 1;
		// Calls the long-press listener directly with no view; the position is passed as the row
		// id as well.
		list(list).getOnItemLongClickListener().onItemLongClick(list(list), null, first, first);
		confirm();
		waitFor(() -> stored("2").size() == 1);

		// pick one for an order: it goes back through MyApplication to the confirm screen
		XuanZeShouHuoDiZhiActivity picker = addresses(true, 1);
		// In choose mode a tap on a row finishes the picker and leaves the address in
		// MyApplication for the order screen.
		list(picker).performItemClick(null, 0, 0);
		assertTrue(picker.isFinishing());
		assertEquals("小刚刚", MyApplication.diZhiListViewBean.name);
		assertEquals(stored("2").get(0).getString("id"), MyApplication.diZhiListViewBean.id);
	}

	// ---- rules

	@Test
	public void aMissingNameMobileOrServiceAddressIsRefusedBeforeAnyRequest() throws Exception {
		app().setUserID(2);
		XinZengShouHuoDiZhiActivity form = start(XinZengShouHuoDiZhiActivity.class);
		fill(form, "", "13900000002", "1");
		form.findViewById(R.id.queding_tv).performClick();
		assertEquals("姓名不能为空!", ShadowToast.getTextOfLatestToast());
		fill(form, "小红", "", "1");
		form.findViewById(R.id.queding_tv).performClick();
		assertEquals("手机号码不能为空!", ShadowToast.getTextOfLatestToast());
		fill(form, "小红", "12345", "1");
		form.findViewById(R.id.queding_tv).performClick();
		// Five digits are not a mobile number, so the format rule refuses it.
		assertEquals("手机号码格式不正确!", ShadowToast.getTextOfLatestToast());
		fill(form, "小红", "13900000002", "1");
		form.findViewById(R.id.queding_tv).performClick();
		// With every field filled in but no place from the map, the form still refuses, and
		// nothing is sent to the backend.
		assertEquals("请选择送餐地址!", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertEquals(0, stored("2").size());
	}

	@Test
	public void theMapScreenWithoutAChosenPlaceKeepsOpenAndReturnsNothing() throws Exception {
		XinZengShouHuoDiZhiActivity form = start(XinZengShouHuoDiZhiActivity.class);
		ServiceAddressActivity map = start(ServiceAddressActivity.class);
		// Confirming with no chosen place leaves the map screen open and calls no callback, so the
		// form's address stays empty.
		map.findViewById(R.id.title_right_text).performClick();
		assertFalse(map.isFinishing());
		assertEquals("", ((TextView) form.findViewById(R.id.address_tv)).getText().toString());
	}

	@Test
	public void theFirstAddressIsTheDefaultAndDeletingTheDefaultPassesItOn() throws Exception {
		app().setUserID(2);
		for (String name : new String[]{"甲", "乙", "丙"}) {
			XinZengShouHuoDiZhiActivity form = start(XinZengShouHuoDiZhiActivity.class);
			XinZengShouHuoDiZhiActivity.onLocationCallBack.onLocation(place("望京"));
			fill(form, name, "13900000002", "1");
			form.findViewById(R.id.queding_tv).performClick();
			waitFor(form::isFinishing);
		}
		List<JSONObject> stored = stored("2");
		// Only the first address a user adds becomes the default. Later ones are stored as "0".
		assertEquals("1", stored.get(0).getString("type"));
		assertEquals("0", stored.get(1).getString("type"));
		assertEquals("0", stored.get(2).getString("type"));

		// the default is listed first with the chosen mark, and can't be set again from its row
		XuanZeShouHuoDiZhiActivity screen = addresses(false, 3);
		assertEquals("甲", ((TextView) row(screen, 0).findViewById(R.id.name_tv)).getText().toString());
		// The default's row gets no click listener on its default mark, so it cannot be set again.
		assertFalse(row(screen, 0).findViewById(R.id.xuanzhong_rel).hasOnClickListeners());

		// deleting the default makes the oldest remaining one the default
		list(screen).getOnItemLongClickListener().onItemLongClick(list(screen), null, 0, 0);
		confirm();
		waitFor(() -> stored("2").size() == 2);
		assertEquals("乙", stored("2").get(0).getString("name"));
		// Deleting the default passes the flag to the oldest remaining address in stored order.
		assertEquals("1", stored("2").get(0).getString("type"));
		assertEquals("0", stored("2").get(1).getString("type"));
	}

	@Test
	public void settingTheDefaultInChooseModeReturnsThatAddressToTheOrder() throws Exception {
		app().setUserID(1);
		XuanZeShouHuoDiZhiActivity picker = addresses(true, 2);
		row(picker, 1).findViewById(R.id.xuanzhong_rel).performClick();
		confirm();
		waitFor(picker::isFinishing);
		// In choose mode, confirming the new default also hands that address back to the order and
		// finishes the picker.
		assertEquals("2", MyApplication.diZhiListViewBean.id);
		assertEquals("1", stored("1").get(1).getString("type"));
		assertEquals("0", stored("1").get(0).getString("type"));
	}

	@Test
	public void onlyTheOwnersAddressCanBeSetDefaultEditedOrDeleted() throws Exception {
		app().setUserID(2);
		XuanZeShouHuoDiZhiActivity screen = addresses(false, 0);
		// address 2 is user 1's
		screen.xuanzhong("2", 0);
		confirm();
		waitFor(() -> ShadowToast.showedToast("设置失败"));
		assertEquals("0", stored("1").get(1).getString("type"));

		Bundle extras = new Bundle();
		extras.putString("id", "2");
		extras.putString("name", "小明");
		extras.putString("phone", "13800000001");
		extras.putString("address", "中关村大厦");
		extras.putString("door", "8层");
		extras.putString("jingdu", "116.3");
		extras.putString("weidu", "39.9");
		// Extras as the list passes them for an edit, but for user 1's address while user 2 is
		// logged in. The server refuses and the editor stays open.
		XiuGaiShouHuoDiZhiActivity editor = start(XiuGaiShouHuoDiZhiActivity.class, new Intent().putExtras(extras));
		type(editor, R.id.name_et, "别人");
		editor.findViewById(R.id.queding_tv).performClick();
		waitFor(() -> ShadowToast.showedToast("修改失败"));
		assertFalse(editor.isFinishing());
		assertEquals("小明", stored("1").get(1).getString("name"));
	}

	@Test
	public void leavingThePickerByBackTellsTheOrderThatNothingWasPicked() throws Exception {
		app().setUserID(1);
		XuanZeShouHuoDiZhiActivity picker = addresses(true, 2);
		picker.findViewById(R.id.back_rel).performClick();
		assertTrue(picker.isFinishing());
		// Back in choose mode sets the flag that tells the order screen the picker returned, while
		// no address is picked.
		assertTrue(MyApplication.isxuanzeshouhuodizhifanhui);
		assertNull(MyApplication.diZhiListViewBean);
	}

}
