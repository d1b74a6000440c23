/*
 * Drives the account screens through Robolectric against the stub backend: log in, registration,
 * the forgotten password, the login password change, the nickname and the profile with its avatar.
 * Each test types into fields and clicks views as a user would, then waits for a toast, a
 * finishing screen or a started activity. It checks the result in both the app's stored login and
 * the backend's JSON data. Assertions made right after a click, with no wait, check form rules
 * that the screen applies before any request. Assertions made after waitFor check answers that
 * arrive from the backend asynchronously. Tests that need a logged-in user set the user id on the
 * application directly instead of logging in.
 */
package com.zallevel.huilian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.zallevel.huilian.activity.BianJiNickActivity;
import com.zallevel.huilian.activity.DengLuActivity;
import com.zallevel.huilian.activity.GeRenZhongXinXiangQingActivity;
import com.zallevel.huilian.activity.WanShanZiLiaoActivity;
import com.zallevel.huilian.activity.WangJiMiMa_One_Activity;
import com.zallevel.huilian.activity.XiuGaiDengLuActivity;
import com.zallevel.huilian.activity.XiuGaiMiMaActivity;
import com.zallevel.huilian.activity.Zhuce_One_Activity;
import com.zallevel.huilian.util.MD5Util;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 8-13: log in, register, forgotten password, login password change, nickname, profile and
 * avatar; and the rules of the codes and passwords.
 */
public class AccountTest extends AppTest {

	// ---- helpers

	/** Types into the field as a user does, the field taking the focus (the screens hide the keyboard of the focused view). */
	private static void type(Activity activity, int id, String text) {
		EditText field = (EditText) activity.findViewById(id);
		field.requestFocus();
		// Sets the field as the activity's current focus in the shadow, so the screen's
		// getCurrentFocus returns this field and not null.
		shadowOf(activity).setCurrentFocus(field);
		field.setText(text);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static void waitForToast(String text) throws InterruptedException {
		// Polls the main looper through waitFor until the latest toast has exactly this text,
		// failing after ten seconds. A toast with the same text from an earlier step also
		// satisfies it.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static JSONObject user(String mobile) throws Exception {
		// Scans the backend's users array from the start and returns the first user whose mobile
		// matches. It returns null when none matches, which tests use to assert that no account
		// was created.
		for (int i = 0; i < backend.array("users").length(); i++) {
			JSONObject user = backend.array("users").getJSONObject(i);
			if (user.getString("mobile").equals(mobile)) {
				return user;
			}
		}
		return null;
	}

	private static String pw(String password) {
		// Hashes twice with MD5, the form in which the backend's stored password field is compared
		// in the tests (for example pw("123456") for the seed user's unchanged password).
		return MD5Util.getMD5String(MD5Util.getMD5String(password));
	}

	private static DengLuActivity logIn(String mobile, String password) {
		// Neither waits nor asserts anything. Callers wait for isFinishing on success or for a
		// toast on failure, because the login answer arrives asynchronously.
		DengLuActivity login = start(DengLuActivity.class);
		type(login, R.id.phone_et, mobile);
		type(login, R.id.password_et, password);
		click(login, R.id.denglu_tv);
		return login;
	}

	/** Asks for a code on a Zhuce_One or WangJiMiMa_One screen and types in the code that was sent. */
	private static void askAndTypeCode(Activity screen, String mobile) throws Exception {
		type(screen, R.id.phone_et, mobile);
		click(screen, R.id.yanzhengma_tv);
		// The backend records each sent code under the mobile it was sent to, so the test reads
		// the real code instead of knowing it in advance.
		JSONObject codes = backend.data.getJSONObject("codes");
		waitFor(() -> codes.has(mobile));
		type(screen, R.id.yanzhengma_et, codes.getString(mobile));
	}

	/** Clicks next until the code's answer has arrived and the next screen is started. */
	private static Intent nextAfterCode(Activity screen) throws InterruptedException {
		// A one-element array holds the result, because a lambda may only capture effectively
		// final locals.
		Intent[] next = new Intent[1];
		waitFor(() -> {
			// Clicks again on every poll. A click made before the code check's answer has arrived
			// starts nothing, so the first click that finds the answer in starts the next screen.
			click(screen, R.id.xiayibu_img);
			return (next[0] = shadowOf(screen).getNextStartedActivity()) != null;
		});
		return next[0];
	}

	// ---- job 8: log in

	@Test
	public void logInStoresTheUserAndReturnsToTheCaller() throws Exception {
		DengLuActivity login = logIn("13800000001", "123456");
		// Login finishes its screen only after a successful answer, so waiting for that means the
		// user id and mobile are already stored.
		waitFor(login::isFinishing);
		assertEquals(1, app().getUserID());
		assertEquals("13800000001", app().getMobile());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWrongPasswordAndAnUnknownMobileEachShowTheirMessage() throws Exception {
		DengLuActivity login = logIn("13800000001", "654321");
		waitForToast("密码错误");
		// On a failed login the screen stays open and the user id stays 0.
		assertFalse(login.isFinishing());
		login = logIn("13911112222", "123456");
		waitForToast("手机号码不存在");
		assertFalse(login.isFinishing());
		assertEquals(0, app().getUserID());
	}

	@Test
	public void logInRefusesEmptyFieldsAndLinksToRegistrationAndTheForgottenPassword() throws Exception {
		DengLuActivity login = logIn("", "123456");
		// Empty fields are refused at once with a toast, and no request or next screen follows.
		assertEquals("手机号码不能为空!", ShadowToast.getTextOfLatestToast());
		login = logIn("13800000001", "");
		assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		click(login, R.id.zhuce_tv);
		assertEquals(Zhuce_One_Activity.class.getName(), next(login).getComponent().getClassName());
		click(login, R.id.wangjimima_tv);
		assertEquals(WangJiMiMa_One_Activity.class.getName(), next(login).getComponent().getClassName());
	}

	// ---- job 9: register

	@Test
	public void aNewMobileRegistersWithTheCodeItWasSentAndThenLogsIn() throws Exception {
		Zhuce_One_Activity one = start(Zhuce_One_Activity.class);
		askAndTypeCode(one, "13900000009");
		Intent intent = nextAfterCode(one);
		assertEquals(WanShanZiLiaoActivity.class.getName(), intent.getComponent().getClassName());
		WanShanZiLiaoActivity two = start(WanShanZiLiaoActivity.class, intent);
		type(two, R.id.nick_et, "新人");
		type(two, R.id.password_et, "abc12345");
		type(two, R.id.again_password_et, "abc12345");
		click(two, R.id.wancheng_img);
		waitFor(two::isFinishing);
		assertTrue(one.isFinishing());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(user("13900000009").getInt("id"), app().getUserID());
		assertEquals("新人", user("13900000009").getString("nickname"));

		// Clears the login that registration stored, so the next assertion can only pass if the
		// new password really logs in.
		app().setUserID(0);
		waitFor(logIn("13900000009", "abc12345")::isFinishing);
		assertEquals(user("13900000009").getInt("id"), app().getUserID());
	}

	@Test
	public void registrationChecksTheCodeAndTheMobile() throws Exception {
		Zhuce_One_Activity one = start(Zhuce_One_Activity.class);
		type(one, R.id.phone_et, "13900000009");
		// A code that was never requested is refused by the screen itself, so its toast is checked
		// without waiting.
		type(one, R.id.yanzhengma_et, "000000");
		click(one, R.id.xiayibu_img);
		assertEquals("验证码错误!", ShadowToast.getTextOfLatestToast());
		type(one, R.id.yanzhengma_et, "");
		click(one, R.id.xiayibu_img);
		assertEquals("验证码不能为空!", ShadowToast.getTextOfLatestToast());
		// A mobile that is already registered is sent no code.
		type(one, R.id.phone_et, "13800000002");
		click(one, R.id.yanzhengma_tv);
		// The "already exists" answer comes from the server after the code request, hence the
		// wait.
		waitForToast("手机号码已存在");
		assertFalse(backend.data.getJSONObject("codes").has("13800000002"));
		assertNull(shadowOf(one).getNextStartedActivity());
	}

	@Test
	public void theServerRegistersOnlyAMobileThatWasSentACode() throws Exception {
		// Extras as the first registration screen passes them, but no code was ever sent to this
		// mobile, so the server must refuse the registration.
		Intent intent = new Intent().putExtra("phone_et", "13900000009").putExtra("yaoqingren_phone_et", "");
		WanShanZiLiaoActivity two = start(WanShanZiLiaoActivity.class, intent);
		type(two, R.id.password_et, "abc12345");
		type(two, R.id.again_password_et, "abc12345");
		click(two, R.id.wancheng_img);
		waitForToast("注册失败");
		assertNull(user("13900000009"));
		assertEquals(0, app().getUserID());
	}

	@Test
	public void registrationRefusesShortOrUnmatchedPasswordsAndAnUnknownInviter() throws Exception {
		// Seeds a sent code directly, so the server's code check passes and only the password and
		// inviter rules can refuse.
		backend.data.getJSONObject("codes").put("13900000009", "123456");
		Intent intent = new Intent().putExtra("phone_et", "13900000009").putExtra("yaoqingren_phone_et", "13911112222");
		WanShanZiLiaoActivity two = start(WanShanZiLiaoActivity.class, intent);
		// Five characters, one fewer than the minimum of six.
		type(two, R.id.password_et, "abc12");
		click(two, R.id.wancheng_img);
		assertEquals("密码不能低于6位", ShadowToast.getTextOfLatestToast());
		type(two, R.id.password_et, "abc12345");
		type(two, R.id.again_password_et, "abc12346");
		click(two, R.id.wancheng_img);
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		type(two, R.id.again_password_et, "abc12345");
		click(two, R.id.wancheng_img);
		// The inviter's mobile is unknown to the backend, so the server refuses and no user is
		// created.
		waitForToast("邀请人手机号码不存在");
		assertNull(user("13900000009"));
	}

	@Test
	public void aCodeCountsOnlyForTheMobileItWasSentTo() throws Exception {
		// The first screen registers a new mobile and the second resets a password, each with a
		// mobile that fits it.
		codeRefusedForAnotherMobile(start(Zhuce_One_Activity.class), "13900000009", "13900000008");
		codeRefusedForAnotherMobile(start(WangJiMiMa_One_Activity.class), "13800000002", "13800000001");
	}

	/** The code takes its own mobile to the next screen (so its answer is in), then not another one. */
	private static void codeRefusedForAnotherMobile(Activity screen, String mobile, String another) throws Exception {
		// Passing the code with its own mobile first ensures that the code's answer is in. The
		// refusal that follows is then due to the changed mobile, not to a pending answer.
		askAndTypeCode(screen, mobile);
		nextAfterCode(screen);
		type(screen, R.id.phone_et, another);
		// Clears earlier toasts, so the assertion sees only the toast from this click.
		ShadowToast.reset();
		click(screen, R.id.xiayibu_img);
		assertEquals("验证码错误!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	// ---- job 10: forgotten password

	@Test
	public void theForgottenPasswordSetsANewOneThatThenLogsIn() throws Exception {
		WangJiMiMa_One_Activity one = start(WangJiMiMa_One_Activity.class);
		askAndTypeCode(one, "13800000002");
		Intent intent = nextAfterCode(one);
		assertEquals(XiuGaiMiMaActivity.class.getName(), intent.getComponent().getClassName());
		// The reset screen receives the user's id as a string extra taken from the code answer;
		// the seed user with this mobile has id 2.
		assertEquals("2", intent.getExtras().getString("userid"));
		XiuGaiMiMaActivity two = start(XiuGaiMiMaActivity.class, intent);
		type(two, R.id.password_et, "new654321");
		type(two, R.id.again_password_et, "new654321");
		click(two, R.id.wancheng_img);
		waitFor(two::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(one.isFinishing());

		// The old password must now fail, which proves that the backend stored the new one.
		logIn("13800000002", "123456");
		waitForToast("密码错误");
		waitFor(logIn("13800000002", "new654321")::isFinishing);
		assertEquals(2, app().getUserID());
	}

	@Test
	public void theForgottenPasswordNeedsAKnownMobileAndASentCode() throws Exception {
		WangJiMiMa_One_Activity one = start(WangJiMiMa_One_Activity.class);
		type(one, R.id.phone_et, "13911112222");
		click(one, R.id.yanzhengma_tv);
		waitForToast("手机号不存在");
		type(one, R.id.yanzhengma_et, "123456");
		click(one, R.id.xiayibu_img);
		assertEquals("验证码错误!", ShadowToast.getTextOfLatestToast());
		// Without a code sent to the user's mobile the server keeps the password.
		Intent intent = new Intent().putExtra("phone_et", "13800000002").putExtra("userid", "2");
		XiuGaiMiMaActivity two = start(XiuGaiMiMaActivity.class, intent);
		type(two, R.id.password_et, "new654321");
		type(two, R.id.again_password_et, "new654321");
		click(two, R.id.wancheng_img);
		waitForToast("修改失败");
		assertEquals(pw("123456"), user("13800000002").getString("password"));
	}

	@Test
	public void theNewPasswordScreenChecksItsFormAndTakesATouchWithNoFieldFocused() throws Exception {
		Intent intent = new Intent().putExtra("phone_et", "13800000002").putExtra("userid", "2");
		XiuGaiMiMaActivity screen = start(XiuGaiMiMaActivity.class, intent);
		click(screen, R.id.wancheng_img);
		assertEquals("请输入密码!!", ShadowToast.getTextOfLatestToast());
		// A touch while no field has focus must leave the screen open and start nothing.
		screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertFalse(screen.isFinishing());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	// ---- job 11: change the login password

	@Test
	public void theLoginPasswordChangeNeedsTheOldOne() throws Exception {
		// Marks user 1 as logged in without going through the login screen.
		app().setUserID(1);
		XiuGaiDengLuActivity screen = start(XiuGaiDengLuActivity.class);
		type(screen, R.id.old_password_et, "000000");
		type(screen, R.id.password_et, "abc12345");
		type(screen, R.id.again_password_et, "abc12345");
		click(screen, R.id.wancheng_img);
		waitForToast("原密码错误");
		assertEquals(pw("123456"), user("13800000001").getString("password"));

		type(screen, R.id.old_password_et, "123456");
		click(screen, R.id.wancheng_img);
		waitFor(screen::isFinishing);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		// A successful change logs the user out (user id 0) and opens the login screen.
		assertEquals(0, app().getUserID());
		assertEquals(DengLuActivity.class.getName(), next(screen).getComponent().getClassName());
		waitFor(logIn("13800000001", "abc12345")::isFinishing);
		assertEquals(1, app().getUserID());
	}

	@Test
	public void aNewLoginPasswordIsSixToTwelveCharactersTypedTwice() throws Exception {
		app().setUserID(1);
		XiuGaiDengLuActivity screen = start(XiuGaiDengLuActivity.class);
		type(screen, R.id.old_password_et, "123456");
		type(screen, R.id.password_et, "abc12");
		click(screen, R.id.wancheng_img);
		assertEquals("密码不能小于6位!", ShadowToast.getTextOfLatestToast());
		// Thirteen characters, one more than the maximum of twelve.
		type(screen, R.id.password_et, "abc1234567890");
		click(screen, R.id.wancheng_img);
		assertEquals("密码不能大于12位!", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.password_et, "abc12345");
		type(screen, R.id.again_password_et, "abc12346");
		click(screen, R.id.wancheng_img);
		assertEquals("两次密码不一致!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	// ---- job 12: nickname

	@Test
	public void theNicknameChanges() throws Exception {
		app().setUserID(1);
		BianJiNickActivity screen = start(BianJiNickActivity.class, new Intent().putExtra("nick", "小明"));
		// The screen prefills the field from the "nick" extra.
		assertEquals("小明", ((EditText) screen.findViewById(R.id.nick_et)).getText().toString());
		type(screen, R.id.nick_et, "大明");
		click(screen, R.id.wancheng_img);
		waitForToast("修改成功");
		assertEquals("大明", user("13800000001").getString("nickname"));
	}

	@Test
	public void aNicknameWithDigitsOrSignsIsRefused() throws Exception {
		app().setUserID(1);
		BianJiNickActivity screen = start(BianJiNickActivity.class);
		type(screen, R.id.nick_et, "大明1");
		click(screen, R.id.wancheng_img);
		assertEquals("昵称不允许输入数字！", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.nick_et, "大明!");
		click(screen, R.id.wancheng_img);
		assertEquals("昵称不允许输入特殊符号！", ShadowToast.getTextOfLatestToast());
		// A nickname made only of a space counts as empty.
		type(screen, R.id.nick_et, " ");
		click(screen, R.id.wancheng_img);
		assertEquals("昵称不能为空!", ShadowToast.getTextOfLatestToast());
		// None of the refused nicknames reached the backend, so the seed nickname is still stored.
		assertEquals("小明", user("13800000001").getString("nickname"));
	}

	// ---- job 13: profile and avatar

	private static void writePicture(Intent request) throws Exception {
		// The camera and crop requests name their output file through EXTRA_OUTPUT. The test
		// writes a small 40×40 JPEG there, as the camera or crop activity would, before sending
		// back the result.
		Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(new File(output.getPath()));
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	@Test
	public void theNicknameAndAvatarChangeAndShowOnTheProfile() throws Exception {
		app().setUserID(1);
		Intent extras = new Intent().putExtra("nick", "小明").putExtra("touxiangurl", "").putExtra("level", "1");
		// Keeps the controller so that the screen can be paused and resumed later, which makes it
		// reload the profile.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(GeRenZhongXinXiangQingActivity.class, extras).setup();
		Activity screen = controller.get();
		TextView nick = (TextView) screen.findViewById(R.id.nick_tv);
		TextView avatarTask = (TextView) screen.findViewById(R.id.three_img);
		// The avatar task text changes after the profile's asynchronous load. With an empty avatar
		// url it shows the "set now" state.
		waitFor(() -> "立即设置".equals(avatarTask.getText().toString()));
		assertEquals("我的成长值:120", ((TextView) screen.findViewById(R.id.chengzhangzhi_tv)).getText().toString());
		assertEquals("180", ((TextView) screen.findViewById(R.id.julixiayigexuyaoduoshaochengzhangzhi_tv)).getText().toString());

		// Nickname: the row opens the nickname screen; the changed name shows when the profile is back.
		click(screen, R.id.wode_login_rel);
		Intent edit = next(screen);
		assertEquals(BianJiNickActivity.class.getName(), edit.getComponent().getClassName());
		BianJiNickActivity nickScreen = start(BianJiNickActivity.class, edit);
		type(nickScreen, R.id.nick_et, "大明");
		click(nickScreen, R.id.wancheng_img);
		waitForToast("修改成功");
		// Pausing and resuming the profile makes it fetch the changed nickname again.
		controller.pause().resume();
		waitFor(() -> "大明".equals(nick.getText().toString()));

		// Avatar: camera, then the crop, then the upload.
		click(screen, R.id.touxiang_img_login);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.paizhao_tv).performClick();
		ShadowActivity shadow = shadowOf(screen);
		Intent camera = shadow.getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		writePicture(camera);
		// The result carries no data. The screen reads the file it named in the request and then
		// starts the crop on it.
		shadow.receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		writePicture(crop);
		shadow.receiveResult(crop, Activity.RESULT_OK, null);
		// The task text changes to the finished state only after the cropped picture is uploaded
		// and the answer arrives.
		waitFor(() -> "已完成".equals(avatarTask.getText().toString()));
		JSONObject user = user("13800000001");
		// The backend stores the upload under a path that starts with the user's id, and it
		// records the same url under that id in its avatars data.
		assertTrue(user.getString("picurl").startsWith("upload/avatar/1_"));
		assertEquals(user.getString("picurl"), backend.data.getJSONObject("avatars").getJSONObject("1").getString("picurl"));
	}

	@Test
	public void anAvatarPickedFromTheAlbumIsUploaded() throws Exception {
		app().setUserID(2);
		Intent extras = new Intent().putExtra("nick", "小红").putExtra("touxiangurl", "").putExtra("level", "1");
		Activity screen = start(GeRenZhongXinXiangQingActivity.class, extras);
		TextView avatarTask = (TextView) screen.findViewById(R.id.three_img);
		waitFor(() -> "立即设置".equals(avatarTask.getText().toString()));
		// Here the avatar is started from the task row rather than from the avatar image.
		avatarTask.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.xiangce_tv).performClick();
		ShadowActivity shadow = shadowOf(screen);
		Intent album = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		File picked = new File(screen.getCacheDir(), "picked.jpg");
		FileOutputStream out = new FileOutputStream(picked);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// Album results carry the picked file's uri as data, unlike the camera, which writes to a
		// file named in advance.
		shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		// The crop works on the picked file's uri as it came back from the album.
		assertEquals(Uri.fromFile(picked), crop.getData());
		writePicture(crop);
		shadow.receiveResult(crop, Activity.RESULT_OK, null);
		waitFor(() -> "已完成".equals(avatarTask.getText().toString()));
		assertFalse(user("13800000002").getString("picurl").isEmpty());
	}

}
