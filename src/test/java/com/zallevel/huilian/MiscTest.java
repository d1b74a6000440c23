package com.zallevel.huilian;

import android.widget.EditText;
import android.widget.ListView;

import com.module.pull.PullToRefreshBase;
import com.zallevel.huilian.activity.XiaoXiActivity;
import com.zallevel.huilian.activity.YiJianFanKuiActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;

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
		waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 10);
		ReflectionHelpers.callInstanceMethod(pull, "startLoading");
		waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 14);
		ReflectionHelpers.callInstanceMethod(pull, "startLoading");
		waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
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
		assertEquals(1, backend.array("suggestions").length());
		assertEquals("配送太慢", backend.array("suggestions").getJSONObject(0).getString("content"));
	}

}
