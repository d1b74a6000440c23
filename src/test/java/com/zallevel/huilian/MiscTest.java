/*
 * Robolectric tests cover the message list, the feedback form, the more menu, cache clearing, the
 * version check and the QR card screen against AppTest's backend. Each test starts one activity,
 * clicks views, and waits on list counts, toasts, dialogs or records written to the backend. The
 * picture cache test reaches MyApplication.UtilAsyncBitmap's internal map by reflection to put an
 * entry in and see it removed. The share tests read the popup from the activity's fp field, since
 * it is shown from code, and reset toast history before each share so a check sees only that
 * share's toast.
 */
package com.zallevel.huilian;

import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ListView;

import cn.trinea.android.common.entity.CacheObject;

import com.module.pull.PullToRefreshBase;
import com.zallevel.huilian.activity.BanBeanJianCeActivity;
import com.zallevel.huilian.activity.DengLuActivity;
import com.zallevel.huilian.activity.FenXiangSheZhiActivity;
import com.zallevel.huilian.activity.GengDuoActivity;
import com.zallevel.huilian.activity.MainActivity;
import com.zallevel.huilian.activity.WoDeErWeiMaActivity;
import com.zallevel.huilian.activity.XiaoXiActivity;
import com.zallevel.huilian.activity.YiJianFanKuiActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 36-39: messages, feedback, more, version check, QR card.
 */
public class MiscTest extends AppTest {

	@Test
	public void messagesListAndPageOnPullUp() throws Exception {
		app().setUserID(1);
		XiaoXiActivity xiaoXi = start(XiaoXiActivity.class);
		PullToRefreshBase<ListView> pull = (PullToRefreshBase<ListView>) xiaoXi.findViewById(R.id.mylistview);
		ListView list = pull.getRefreshableView();
		// The adapter also counts the footer, so subtracting it leaves the ten messages of the
		// first page.
		waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 10);
		// startLoading is invoked by reflection to load the next page as a pull-up would, which
		// appends the last four messages.
		ReflectionHelpers.callInstanceMethod(pull, "startLoading");
		waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 14);
		ReflectionHelpers.callInstanceMethod(pull, "startLoading");
		// A third page finds nothing left and reports it with a toast instead of adding rows.
		waitFor(() -> ShadowToast.showedToast("没有更多数据"));
	}

	@Test
	public void feedbackIsStoredAndABlankOneRefused() throws Exception {
		app().setUserID(1);
		YiJianFanKuiActivity feedback = start(YiJianFanKuiActivity.class);
		((EditText) feedback.findViewById(R.id.content_et)).setText("  \n ");
		feedback.findViewById(R.id.tijiao_img).performClick();
		assertEquals("请输入您的意见内容", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.content_et)).setText("配送太慢");
		feedback.findViewById(R.id.tijiao_img).performClick();
		waitFor(feedback::isFinishing);
		// Exactly one suggestion is stored, so the refused blank one never reached the backend.
		assertEquals(1, backend.array("suggestions").length());
		assertEquals("配送太慢", backend.array("suggestions").getJSONObject(0).getString("content"));
	}


	@Test
	public void theMoreMenuOpensEachEntryAndAsksForALoginWhereNeeded() throws Exception {
		GengDuoActivity more = start(GengDuoActivity.class);
		// With no user, feedback leads to the login screen while share settings opens directly.
		more.findViewById(R.id.yijianfankui_rel).performClick();
		assertEquals(DengLuActivity.class.getName(), next(more).getComponent().getClassName());
		more.findViewById(R.id.fenxiangshezhi_rel).performClick();
		assertEquals(FenXiangSheZhiActivity.class.getName(), next(more).getComponent().getClassName());
		app().setUserID(1);
		more.findViewById(R.id.yijianfankui_rel).performClick();
		assertEquals(YiJianFanKuiActivity.class.getName(), next(more).getComponent().getClassName());
	}

	@Test
	public void clearingTheCacheEmptiesThePictureCacheInMoreAndInAbout() throws Exception {
		// The image disk cache's map is reached through two private fields, so the test can put an
		// entry in and see it removed.
		Map<String, CacheObject<String>> cache = ReflectionHelpers.getField(
				ReflectionHelpers.getField(MyApplication.UtilAsyncBitmap, "IMAGE_SD_CACHE"), "cache");
		cache.put("http://img.example/upload/shop1.png", new CacheObject<String>("shop1.png"));
		start(GengDuoActivity.class).findViewById(R.id.qingchuhuancun_rel).performClick();
		assertTrue(cache.isEmpty());
		// The entry is put back so the clear on the about tab is checked on its own.
		cache.put("http://img.example/upload/shop1.png", new CacheObject<String>("shop1.png"));
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.tab_guanyu).performClick();
		main.findViewById(R.id.qingchuhuancun_rel).performClick();
		assertTrue(cache.isEmpty());
		assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theVersionCheckReportsUpToDateOrANewerVersion() throws Exception {
		BanBeanJianCeActivity check = start(BanBeanJianCeActivity.class);
		check.findViewById(R.id.rel).performClick();
		waitFor(() -> ShadowToast.showedToast("已是最新版本"));
		// Raising the backend's version code to 2 makes the same check offer a newer version in a
		// dialog instead of a toast.
		backend.data.getJSONObject("appversion").put("code", 2);
		check.findViewById(R.id.rel).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
	}

	@Test
	public void theQrCardShowsTheUsersCodeAndEachShareReportsItsResult() throws Exception {
		app().setUserID(1);
		app().setMobile("13800000001");
		WoDeErWeiMaActivity card = start(WoDeErWeiMaActivity.class);
		TextView nick = (TextView) card.findViewById(R.id.nick_tv);
		waitFor(() -> "小明".equals(nick.getText().toString()));
		assertEquals("邀请码:13800000001", ((TextView) card.findViewById(R.id.yaoqingma_tv)).getText().toString());
		// Each share target gets its own round: the popup is opened again, and old toasts are
		// cleared so the wait sees only this share's result.
		for (int id : new int[] { R.id.qq_rel, R.id.weixin_rel, R.id.pengyouquan_rel, R.id.xinlangweibo_rel }) {
			card.findViewById(R.id.gererweimafenxiang_rel).performClick();
			// The share popup is shown from code and held in the activity's fp field, where the
			// test reads it.
			PopupWindow popup = ReflectionHelpers.getField(card, "fp");
			ShadowToast.reset();
			popup.getContentView().findViewById(id).performClick();
			waitFor(() -> ShadowToast.showedToast("分享成功"));
		}
	}

	@Test
	public void aQrCardWhoseProfileFailedToLoadOnlyClosesTheSharePopup() throws Exception {
		// no user 99: the profile request fails
		app().setUserID(99);
		WoDeErWeiMaActivity card = start(WoDeErWeiMaActivity.class);
		waitFor(() -> ShadowToast.showedToast("获取失败"));
		card.findViewById(R.id.gererweimafenxiang_rel).performClick();
		PopupWindow popup = ReflectionHelpers.getField(card, "fp");
		ShadowToast.reset();
		popup.getContentView().findViewById(R.id.qq_rel).performClick();
		// With the profile failed, a share click only closes the popup, so after draining the
		// looper no toast may be recorded.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(popup.isShowing());
		assertEquals(0, ShadowToast.shownToastCount());
	}

}
