/*
 * Robolectric tests that drive the wallet, recharge, phone top-up, coin, bank card, pay password,
 * red packet, fans and member guide screens against the backend fixture inherited from AppTest.
 * They check both what the screens show and what ends up in the backend's JSON arrays. Each test
 * starts an activity, types into fields, clicks views, then polls with waitFor until a toast, list
 * count or backend value appears. Pay password dialogs are answered by enterPayPassword, which
 * finds digit keys by their text in the dialog's view tree. Before each test, loggedIn logs in
 * user 1 and resets the cached coin count; tests that need a user without a pay password or
 * security answer switch to user 2.
 */
package com.zallevel.huilian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrilio.helper.http.AsyPost;
import com.module.pull.PullToRefreshListView;
import com.zallevel.huilian.activity.ChaIHongBaoActivity;
import com.zallevel.huilian.activity.ChongZhiActivity;
import com.zallevel.huilian.activity.ChongZhiJiLuActivity;
import com.zallevel.huilian.activity.HuaFei_ChongZhi_Activity;
import com.zallevel.huilian.activity.HuiYuanGongLueActivity;
import com.zallevel.huilian.activity.JinBiTiXianActivity;
import com.zallevel.huilian.activity.MaHuaQianBaoActivity;
import com.zallevel.huilian.activity.SheZhiZhiFuMiMaActivity;
import com.zallevel.huilian.activity.TianJiaYinHangKaActivity;
import com.zallevel.huilian.activity.WodeJinfenActivity;
import com.zallevel.huilian.activity.WodeYinHangKaActivity;
import com.zallevel.huilian.activity.XiuGaiZhiFuMiMaActivity;
import com.zallevel.huilian.activity.XiuGaiZhiFuMiMaTwoActivity;
import com.zallevel.huilian.activity.ZhaoHuiZhiFuMiMaActivity;
import com.zallevel.huilian.activity.ZhiChiYinHangActivity;
import com.zallevel.huilian.activity.ZhiFuGuanLiActivity;
import com.zallevel.huilian.activity.ZhuanZhangActivity;
import com.zallevel.huilian.conn.PostJson_Cointoacount;
import com.zallevel.huilian.conn.PostJson_Cointomoney;
import com.zallevel.huilian.conn.PostJson_Mobilepay;
import com.zallevel.huilian.conn.PostJson_Orderpayacount;
import com.zallevel.huilian.conn.PostJson_PassworDupdate;
import com.zallevel.huilian.conn.PostJson_api_balancepay;
import com.zallevel.huilian.conn.PostJson_api_confirm;
import com.zallevel.huilian.util.MD5Util;
import com.zallevel.huilian.widget.DialogWidget;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 25-35: wallet, recharge, records, phone top-up, coins, bank cards, pay password, red packet,
 * fans and member guide; and the coin, balance and pay password rules.
 */
public class WalletTest extends AppTest {

	/**
	 * The stored form of user 1's pay password: MD5 applied twice to "123456". This is the same
	 * form the set, change and recover tests compare against, so asserting equality with PAY shows
	 * the password was left unchanged.
	 */
	private static final String PAY = MD5Util.getMD5String(MD5Util.getMD5String("123456"));

	/**
	 * Runs before every test. MyApplication.jinbi_num is static and carries across tests, and the
	 * transfer tests change it to "150.0" or "180.0". Without this reset, a later test would start
	 * with a stale coin count.
	 */
	@Before
	public void loggedIn() {
		app().setUserID(1);
		MyApplication.jinbi_num = "200.00";
	}

	// Job 25
	@Test
	public void theWalletShowsTheBalanceCoinsAndCards() throws Exception {
		// waitFor holds until the balance text arrives, so the coin and card count fields are read
		// only after the screen has loaded.
		Activity wallet = start(MaHuaQianBaoActivity.class);
		waitFor(() -> text(wallet, R.id.zhanghuyue_num_tv).equals("￥500.00"));
		assertEquals("￥200.00", text(wallet, R.id.jinbi_num_tv));
		assertEquals("1", text(wallet, R.id.yinhangka_num_tv));
		// Opening the wallet must leave the cached coin count as it was.
		assertEquals("200.00", MyApplication.jinbi_num);
	}

	// Job 26
	@Test
	public void aRechargeMakesAnUnpaidOrderAndLeavesTheBalance() throws Exception {
		Activity recharge = start(ChongZhiActivity.class);
		type(recharge, R.id.jine_et, "50");
		recharge.findViewById(R.id.quchongzhi_img).performClick();
		// The click must create exactly one recharge order. Its money is stored with two decimals,
		// so the typed "50" comes back as "50.00".
		waitFor(() -> backend.array("rechargeorders").length() == 1);
		assertEquals("50.00", backend.array("rechargeorders").getJSONObject(0).getString("money"));
		// Lets pending work run first, so a balance change would have had time to show. The
		// balance stays at 500.00 because the order is not paid.
		settle();
		assertEquals("500.00", user(1).getString("balance"));
	}

	// Job 27
	@Test
	public void theRecordsListTheUsersTopUps() throws Exception {
		ChongZhiJiLuActivity records = start(ChongZhiJiLuActivity.class);
		// PullToRefreshListView wraps the real list; getRefreshableView returns the inner ListView
		// whose adapter holds the records.
		ListView list = ((PullToRefreshListView) records.findViewById(R.id.mylistview)).getRefreshableView();
		waitFor(() -> count(list) == 1);
		// Asks the adapter for row 0 with no view to recycle, so the row is rendered as the screen
		// would render it. The top-up amount is shown with a minus sign.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("13800000001", ((TextView) row.findViewById(R.id.phone_tv)).getText().toString());
		assertEquals("-50.00", ((TextView) row.findViewById(R.id.price_tv)).getText().toString());
	}

	// Job 28
	@Test
	public void aTopUpFromTheBalanceChecksTheNumberAndListsInTheRecords() throws Exception {
		Activity topUp = start(HuaFei_ChongZhi_Activity.class);
		waitFor(() -> topUp.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
		// A ten-digit number fails the format check. The toast is asserted straight after the
		// click without waiting, so this check runs before any request.
		type(topUp, R.id.phone_et, "2800000002");
		topUp.findViewById(R.id.quchongzhi_img).performClick();
		assertEquals("手机号码格式不正确!", ShadowToast.getTextOfLatestToast());
		type(topUp, R.id.phone_et, "13800000002");
		// Clicks zhanghuyue_img before paying, so the password dialog follows the second click.
		topUp.findViewById(R.id.zhanghuyue_img).performClick();
		topUp.findViewById(R.id.quchongzhi_img).performClick();
		enterPayPassword("123456");
		// After a correct password, the screen moves on to the records screen.
		assertEquals(ChongZhiJiLuActivity.class.getName(), next(topUp).getComponent().getClassName());
		// The balance drops from 500.00 to 470.30, so 29.70 is taken for a top-up recorded with
		// acount "30".
		assertEquals("470.30", user(1).getString("balance"));
		JSONArray pays = backend.array("mobilepays");
		// Reads the last mobilepays entry, since the fixture may already hold earlier ones.
		assertEquals("13800000002", pays.getJSONObject(pays.length() - 1).getString("mobile"));
		assertEquals("30", pays.getJSONObject(pays.length() - 1).getString("acount"));
	}

	// Job 29
	@Test
	public void coinsGoToAPickedBankCardWithThePayPassword() throws Exception {
		Activity withdraw = start(JinBiTiXianActivity.class);
		withdraw.findViewById(R.id.yinhangka_rel).performClick();
		// next returns the intent the withdraw screen started. Starting the card list with it
		// gives that screen the same extras it would get in the app.
		Intent pick = next(withdraw);
		Activity cards = start(WodeYinHangKaActivity.class, pick);
		ListView list = (ListView) cards.findViewById(R.id.listview);
		waitFor(() -> count(list) == 1);
		// Picks position 0 with no view. This must store the card id "1" in the static
		// MyApplication.bankid and close the card list.
		list.performItemClick(null, 0, 0);
		assertEquals("1", MyApplication.bankid);
		assertTrue(cards.isFinishing());
		type(withdraw, R.id.jinbijine_et, "99");
		withdraw.findViewById(R.id.wancheng_img).performClick();
		// 99 is refused before any password dialog opens: the minimum is 100.
		assertEquals("提现金额不能小于100", ShadowToast.getTextOfLatestToast());
		type(withdraw, R.id.jinbijine_et, "300");
		withdraw.findViewById(R.id.wancheng_img).performClick();
		enterPayPassword("123456");
		// 300 passes the local check but exceeds the 200 coins held, so the refusal only comes
		// after the password.
		waitFor(() -> ShadowToast.showedToast("金币不足"));
		type(withdraw, R.id.jinbijine_et, "100");
		withdraw.findViewById(R.id.wancheng_img).performClick();
		enterPayPassword("123456");
		waitFor(() -> ShadowToast.showedToast("提交成功,等待审核"));
		// 200 − 100 leaves 100.00 coins, and the withdraw screen closes.
		assertEquals("100.00", user(1).getString("coin"));
		assertTrue(withdraw.isFinishing());
	}

	@Test
	public void aWithdrawalOfJustAPointAsksForTheAmount() throws Exception {
		// Sets the card id directly instead of picking a card from the list, so only the amount
		// handling is exercised.
		MyApplication.bankid = "1";
		Activity withdraw = start(JinBiTiXianActivity.class);
		// A lone decimal point counts as no amount at all.
		type(withdraw, R.id.jinbijine_et, ".");
		withdraw.findViewById(R.id.wancheng_img).performClick();
		assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
		// After settle, no dialog has ever been shown. So the password was never asked for, and
		// the coins are unchanged.
		settle();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("200.00", user(1).getString("coin"));
	}

	// Job 30
	@Test
	public void coinsGoToTheBalanceWithThePayPassword() throws Exception {
		ZhuanZhangActivity transfer = start(ZhuanZhangActivity.class);
		// The transfer screen keeps its tab pages as children of fragment_container, and shown
		// returns the visible one. Coins show with ￥ and two decimals.
		View page = shown(transfer);
		assertEquals("￥200.00", ((TextView) page.findViewById(R.id.jinbi_num_tv)).getText().toString());
		((EditText) page.findViewById(R.id.jine_et)).setText("50");
		page.findViewById(R.id.xiayibu_img).performClick();
		enterPayPassword("123456");
		waitFor(() -> ShadowToast.showedToast("交易成功"));
		assertEquals("150.00", user(1).getString("coin"));
		// The balance becomes 500.00 + 50 = 550.00, while the coins become 200 − 50 = 150.00.
		assertEquals("550.00", user(1).getString("balance"));
		// After the transfer, the page and the cached count show one decimal ("150.0"), while the
		// backend keeps two ("150.00").
		assertEquals("￥150.0", ((TextView) page.findViewById(R.id.jinbi_num_tv)).getText().toString());
		assertEquals("150.0", MyApplication.jinbi_num);
	}

	// Job 30
	@Test
	public void coinsGoToAFriendsMobileWithThePayPassword() throws Exception {
		ZhuanZhangActivity transfer = start(ZhuanZhangActivity.class);
		transfer.findViewById(R.id.zhuanzhanggeipengyou_rel).performClick();
		// The friend tab adds a second page to the container. The test waits for two children
		// before asking which page is visible.
		waitFor(() -> ((ViewGroup) transfer.findViewById(R.id.fragment_container)).getChildCount() == 2);
		View page = shown(transfer);
		((EditText) page.findViewById(R.id.phone_et)).setText("13800000002");
		((EditText) page.findViewById(R.id.nick_et)).setText("小红");
		((EditText) page.findViewById(R.id.jine_et)).setText("20");
		page.findViewById(R.id.xiayibu_img).performClick();
		enterPayPassword("123456");
		waitFor(() -> ShadowToast.showedToast("交易成功"));
		assertEquals("180.00", user(1).getString("coin"));
		// User 2 starts at 0.00 coins, as the nickname test below asserts, so 0 + 20 gives 20.00.
		assertEquals("20.00", user(2).getString("coin"));
		assertEquals("180.0", MyApplication.jinbi_num);
	}

	@Test
	public void coinsAreRefusedBeyondWhatTheUserHoldsOrWithAWrongPayPassword() throws Exception {
		ZhuanZhangActivity transfer = start(ZhuanZhangActivity.class);
		View page = shown(transfer);
		((EditText) page.findViewById(R.id.jine_et)).setText("200.01");
		page.findViewById(R.id.xiayibu_img).performClick();
		enterPayPassword("123456");
		waitFor(() -> ShadowToast.showedToast("金币不足"));
		((EditText) page.findViewById(R.id.jine_et)).setText("10");
		page.findViewById(R.id.xiayibu_img).performClick();
		// A wrong password is refused. The coins and balance must both stay as loggedIn and the
		// fixture left them.
		enterPayPassword("654321");
		waitFor(() -> ShadowToast.showedToast("支付密码错误"));
		assertEquals("200.00", user(1).getString("coin"));
		assertEquals("500.00", user(1).getString("balance"));
	}

	@Test
	public void aFriendMustBeAUserWithThatNickname() throws Exception {
		ZhuanZhangActivity transfer = start(ZhuanZhangActivity.class);
		transfer.findViewById(R.id.zhuanzhanggeipengyou_rel).performClick();
		waitFor(() -> ((ViewGroup) transfer.findViewById(R.id.fragment_container)).getChildCount() == 2);
		View page = shown(transfer);
		((EditText) page.findViewById(R.id.phone_et)).setText("13800000002");
		((EditText) page.findViewById(R.id.nick_et)).setText("小明");
		((EditText) page.findViewById(R.id.jine_et)).setText("20");
		page.findViewById(R.id.xiayibu_img).performClick();
		enterPayPassword("123456");
		waitFor(() -> ShadowToast.showedToast("用户不存在"));
		assertEquals("200.00", user(1).getString("coin"));
		assertEquals("0.00", user(2).getString("coin"));
	}

	@Test
	public void withoutAPayPasswordCoinsLeadToPaymentSettings() throws Exception {
		// User 2 has no pay password, so the click opens payment settings instead of the password
		// dialog.
		app().setUserID(2);
		ZhuanZhangActivity transfer = start(ZhuanZhangActivity.class);
		View page = shown(transfer);
		((EditText) page.findViewById(R.id.jine_et)).setText("1");
		page.findViewById(R.id.xiayibu_img).performClick();
		assertEquals(ZhiFuGuanLiActivity.class.getName(), next(transfer).getComponent().getClassName());
	}

	// Job 31
	@Test
	public void aCardOfASupportedBankIsAdded() throws Exception {
		TianJiaYinHangKaActivity add = start(TianJiaYinHangKaActivity.class);
		add.findViewById(R.id.chakanzhichiyinhang_tv).performClick();
		// The supported-banks link only starts another screen, and the test then carries on
		// filling in the add screen.
		assertEquals(ZhiChiYinHangActivity.class.getName(), next(add).getComponent().getClassName());
		type(add, R.id.name_et, "小明");
		type(add, R.id.kahao_et, "6217000012345678");
		add.findViewById(R.id.tijiao_img).performClick();
		waitFor(() -> ShadowToast.showedToast("添加成功"));
		JSONArray cards = backend.array("bankcards");
		// The new card is read as the last entry of the bankcards array.
		assertEquals("6217000012345678", cards.getJSONObject(cards.length() - 1).getString("banknumber"));
		assertTrue(add.isFinishing());
	}

	@Test
	public void aCardIsRefusedWhenShortWrongUnsupportedOrAlreadyAdded() throws Exception {
		TianJiaYinHangKaActivity add = start(TianJiaYinHangKaActivity.class);
		type(add, R.id.name_et, "小明");
		// Each case pairs a card number with its expected toast: too short, wrong format,
		// unsupported bank, and a number already in the fixture.
		String[][] cases = {{"12345", "卡号位数不足"}, {"123456789012", "银行卡不正确"},
				{"9999000012345678", "系统暂不支持该银行卡"}, {"6222020200112233", "银行卡重复"}};
		for (String[] c : cases) {
			type(add, R.id.kahao_et, c[0]);
			add.findViewById(R.id.tijiao_img).performClick();
			// The lambda captures c, which is a fresh variable on each loop pass. Each wait
			// therefore checks that pass's toast.
			waitFor(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
		}
		// No case may add a card, so the fixture's single card is all that remains.
		assertEquals(1, backend.array("bankcards").length());
	}

	// Job 31
	@Test
	public void theSupportedBanksListByCardType() throws Exception {
		ZhiChiYinHangActivity banks = start(ZhiChiYinHangActivity.class);
		// The first tab lists three banks. qiye_rel adds a second page whose list has two.
		waitFor(() -> count((ListView) shown(banks).findViewById(R.id.mylistview)) == 3);
		banks.findViewById(R.id.qiye_rel).performClick();
		waitFor(() -> ((ViewGroup) banks.findViewById(R.id.fragment_container)).getChildCount() == 2
				&& count((ListView) shown(banks).findViewById(R.id.mylistview)) == 2);
	}

	// Job 31
	@Test
	public void aCardIsListedAndDeleted() throws Exception {
		Activity cards = start(WodeYinHangKaActivity.class);
		ListView list = (ListView) cards.findViewById(R.id.listview);
		waitFor(() -> count(list) == 1);
		View row = list.getAdapter().getView(0, null, list);
		// The masked number keeps only the last four digits.
		assertEquals("**** **** **** 2233", ((TextView) row.findViewById(R.id.kahao_tv)).getText().toString());
		// Calls the long-click listener directly. It starts a confirmation screen, and
		// receiveResult hands result code 100 back to the card list, after which the deletion
		// follows.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		Intent confirm = shadowOf(cards).getNextStartedActivity();
		shadowOf(cards).receiveResult(confirm, 100, null);
		// Waits for both the toast and the emptied list, since the list refreshes after the
		// delete.
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && count(list) == 0);
		assertEquals(0, backend.array("bankcards").length());
	}

	// Job 32
	@Test
	public void aPayPasswordIsSetFromPaymentSettings() throws Exception {
		app().setUserID(2);
		ZhiFuGuanLiActivity settings = start(ZhiFuGuanLiActivity.class);
		// User 2 has no pay password, so only the set row appears and the change row is gone.
		waitFor(() -> settings.findViewById(R.id.shezhizhifumima_rel).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, settings.findViewById(R.id.xiugaizhifumima_rel).getVisibility());
		settings.findViewById(R.id.shezhizhifumima_rel).performClick();
		SheZhiZhiFuMiMaActivity set = start(SheZhiZhiFuMiMaActivity.class, next(settings));
		type(set, R.id.password_et, "654321");
		type(set, R.id.again_password_et, "654320");
		set.findViewById(R.id.wancheng_img).performClick();
		// A mismatched repeat is refused at once, before any request.
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		type(set, R.id.again_password_et, "654321");
		type(set, R.id.name_et, "李雷");
		set.findViewById(R.id.wancheng_img).performClick();
		waitFor(() -> ShadowToast.showedToast("设置支付密码成功"));
		// The new password is stored in the same double MD5 form as PAY.
		assertEquals(MD5Util.getMD5String(MD5Util.getMD5String("654321")), user(2).getString("paypassword"));
		assertTrue(set.isFinishing());
		// Success closes the set screen and also the payment settings screen that opened it.
		assertTrue(settings.isFinishing());
	}

	@Test
	public void aSetPayPasswordIsNotSetAgain() throws Exception {
		// User 1 already has a pay password. A five-digit entry is refused locally, and a valid
		// one is refused by the backend, so the stored hash stays PAY.
		SheZhiZhiFuMiMaActivity set = start(SheZhiZhiFuMiMaActivity.class);
		type(set, R.id.password_et, "12345");
		set.findViewById(R.id.wancheng_img).performClick();
		assertEquals("密码不能小于6位!", ShadowToast.getTextOfLatestToast());
		type(set, R.id.password_et, "999999");
		type(set, R.id.again_password_et, "999999");
		type(set, R.id.name_et, "李雷");
		set.findViewById(R.id.wancheng_img).performClick();
		waitFor(() -> ShadowToast.showedToast("设置失败"));
		assertEquals(PAY, user(1).getString("paypassword"));
	}

	// Job 32
	@Test
	public void thePayPasswordChangesWithTheOldOne() throws Exception {
		XiuGaiZhiFuMiMaActivity change = start(XiuGaiZhiFuMiMaActivity.class);
		// A wrong old password must leave the stored hash as PAY.
		type(change, R.id.old_password_et, "000000");
		type(change, R.id.new_password_et, "111111");
		type(change, R.id.again_password_et, "111111");
		change.findViewById(R.id.wancheng_img).performClick();
		waitFor(() -> ShadowToast.showedToast("原密码错误"));
		assertEquals(PAY, user(1).getString("paypassword"));
		// Only the old password is retyped. The new and repeat fields still hold "111111" from the
		// first try.
		type(change, R.id.old_password_et, "123456");
		change.findViewById(R.id.wancheng_img).performClick();
		waitFor(() -> ShadowToast.showedToast("修改密码成功"));
		assertEquals(MD5Util.getMD5String(MD5Util.getMD5String("111111")), user(1).getString("paypassword"));
	}

	// Job 32
	@Test
	public void thePayPasswordIsRecoveredWithTheSecurityAnswer() throws Exception {
		ZhaoHuiZhiFuMiMaActivity recover = start(ZhaoHuiZhiFuMiMaActivity.class);
		type(recover, R.id.name_et, "李芳");
		recover.findViewById(R.id.xiayibu_img).performClick();
		waitFor(() -> ShadowToast.showedToast("密保错误"));
		// A wrong security answer shows a toast and starts no next screen.
		assertEquals(null, shadowOf(recover).getNextStartedActivity());
		type(recover, R.id.name_et, "王芳");
		recover.findViewById(R.id.xiayibu_img).performClick();
		// The correct answer opens the second change screen, where the old password field is
		// hidden.
		XiuGaiZhiFuMiMaTwoActivity change = start(XiuGaiZhiFuMiMaTwoActivity.class, next(recover));
		assertEquals(View.GONE, change.findViewById(R.id.old_password_et).getVisibility());
		type(change, R.id.new_password_et, "222222");
		type(change, R.id.again_password_et, "222222");
		change.findViewById(R.id.wancheng_img).performClick();
		waitFor(() -> ShadowToast.showedToast("修改成功"));
		assertEquals(MD5Util.getMD5String(MD5Util.getMD5String("222222")), user(1).getString("paypassword"));
		assertTrue(recover.isFinishing());
	}

	@Test
	public void withoutASecurityAnswerThePayPasswordIsNotRecovered() throws Exception {
		// User 2 has no security answer set, so recovery stops at the first step.
		app().setUserID(2);
		ZhaoHuiZhiFuMiMaActivity recover = start(ZhaoHuiZhiFuMiMaActivity.class);
		type(recover, R.id.name_et, "王芳");
		recover.findViewById(R.id.xiayibu_img).performClick();
		waitFor(() -> ShadowToast.showedToast("请先设置支付密保"));
	}

	// Job 33
	@Test
	public void aRedPacketIsOpenedOnce() throws Exception {
		// MyApplication.coin is static and holds the packet amount that the screen shows.
		MyApplication.coin = "5.00";
		ChaIHongBaoActivity packet = start(ChaIHongBaoActivity.class);
		assertEquals("5.00", text(packet, R.id.price_tv));
		packet.findViewById(R.id.chai_tv).performClick();
		assertEquals(View.VISIBLE, packet.findViewById(R.id.price_tv).getVisibility());
		// Opening the packet adds 5.00 to the 200.00 coins, giving 205.00.
		waitFor(() -> "205.00".equals(user(1).optString("coin")));
		ChaIHongBaoActivity again = start(ChaIHongBaoActivity.class);
		again.findViewById(R.id.chai_tv).performClick();
		// A second packet screen opening again must leave the coins at 205.00.
		settle();
		assertEquals("205.00", user(1).getString("coin"));
		// Tapping the main view closes the packet screen.
		again.findViewById(R.id.main).performClick();
		assertTrue(again.isFinishing());
	}

	// Job 34
	@Test
	public void fansListByType() throws Exception {
		// a user who registered with user 1's mobile as the inviter
		backend.array("users").put(new JSONObject().put("id", 5).put("mobile", "13900000009").put("nickname", "新人")
				.put("invitemobile", "13800000001"));
		// The user added above is one of the three counted as invited registrations.
		WodeJinfenActivity fans = start(WodeJinfenActivity.class);
		waitFor(() -> text(fans, R.id.yonghuzhuce_tv).equals("邀请好友注册:3个"));
		assertEquals("邀请商家注册:1个", text(fans, R.id.qiyezhuce_tv));
		waitFor(() -> count((ListView) shown(fans).findViewById(R.id.mylistview)) == 3);
		fans.findViewById(R.id.qiye_rel).performClick();
		// The business tab adds a second page whose list has one row, showing the name and the
		// contribution with a coin suffix.
		waitFor(() -> ((ViewGroup) fans.findViewById(R.id.fragment_container)).getChildCount() == 2
				&& count((ListView) shown(fans).findViewById(R.id.mylistview)) == 1);
		ListView list = (ListView) shown(fans).findViewById(R.id.mylistview);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("好味餐厅", ((TextView) row.findViewById(R.id.nick_tv)).getText().toString());
		assertEquals("30.00金币", ((TextView) row.findViewById(R.id.gongxianzhi_tv)).getText().toString());
	}

	// Job 35
	@Test
	public void theMemberGuideShowsGrowthAndItsRecords() throws Exception {
		Activity guide = start(HuiYuanGongLueActivity.class);
		// Growth is 120 of 300, and the third field shows what is still needed: 300 − 120 = 180.
		waitFor(() -> text(guide, R.id.dangqian_num_tv).equals("120"));
		assertEquals("/300", text(guide, R.id.total_num_tv));
		assertEquals("180", text(guide, R.id.julixiayigexuyaoduoshaochengzhangzhi_tv));
		assertEquals(2, count((ListView) guide.findViewById(R.id.mylistview)));
	}

	@Test
	public void passwordsGoInTheRequestBodyNotTheAddress() {
		// List.of needs Java 9 or later.
		for (Class<?> request : List.of(PostJson_Cointoacount.class, PostJson_Cointomoney.class, PostJson_Mobilepay.class,
				PostJson_Orderpayacount.class, PostJson_PassworDupdate.class, PostJson_api_balancepay.class, PostJson_api_confirm.class)) {
			// The simple class name is the failure message, so a failing check names the request
			// class.
			assertTrue(request.getSimpleName(), AsyPost.class.isAssignableFrom(request));
		}
	}

	/**
	 * Scans the fixture's users array for the matching id and returns that entry itself, so
	 * asserts read the backend's current values. It returns null when no user has the id.
	 */
	private static JSONObject user(int id) {
		JSONArray users = backend.array("users");
		for (int i = 0; i < users.length(); i++) {
			// optInt gives 0 for an entry without an id, so such entries never match a positive
			// id.
			if (users.optJSONObject(i).optInt("id") == id) {
				return users.optJSONObject(i);
			}
		}
		return null;
	}

	/** Presses the digits on the pay password dialog, once it shows. */
	private static void enterPayPassword(String digits) throws Exception {
		// Waits until the newest dialog is a DialogWidget and is on screen. Any earlier dialog of
		// another type is skipped.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogWidget && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (char digit : digits.toCharArray()) {
			// Each digit key is found by its label and clicked in order, so "123456" takes six
			// clicks.
			find(dialog.getWindow().getDecorView(), String.valueOf(digit)).performClick();
		}
	}

	/**
	 * Depth-first search that returns the first TextView, in child order, whose text equals the
	 * given text. It returns null if none matches.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The shown tab page of a screen whose tabs share fragment_container. */
	private static View shown(Activity activity) {
		// Tab pages are added to this container and hidden rather than removed.
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.fragment_container);
		// Scans from the last child back, so when several pages are visible the most recently
		// added one is returned.
		for (int i = container.getChildCount() - 1; i >= 0; i--) {
			if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
				return container.getChildAt(i);
			}
		}
		throw new AssertionError("no page shown");
	}

	private static void type(Activity activity, int id, String text) {
		// Casts without checking, so the id must belong to an EditText.
		EditText field = (EditText) activity.findViewById(id);
		field.setText(text);
		// Robolectric reports the focused view only when it is told.
		field.requestFocus();
		shadowOf(activity).setCurrentFocus(field);
	}

	/**
	 * Reads a TextView's current text as a String.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int count(ListView list) {
		// A list with header or footer views reports a HeaderViewListAdapter that wraps the real
		// one.
		Adapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			// Unwraps it so header and footer views are not counted as rows.
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		// A list with no adapter yet, before its data loads, counts as zero rows.
		return adapter == null ? 0 : adapter.getCount();
	}

}
