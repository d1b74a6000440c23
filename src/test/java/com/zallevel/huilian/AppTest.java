package com.zallevel.huilian;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fenrilio.helper.http.AsyGet;
import com.zallevel.huilian.db.DbOpenHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stub backend, reset to its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static Backend backend;

	@Before
	public void startBackend() throws Exception {
		if (backend == null) {
			backend = new Backend();
			System.setProperty(AsyGet.SERVER_PROPERTY, backend.start(0));
		}
		backend.reset();
		// Answers cached by an earlier test are not this test's.
		((Map<?, ?>) ReflectionHelpers.getStaticField(AsyGet.class, "CACHE")).clear();
	}

	@After
	public void closeDatabase() {
		DbOpenHelper.getInstance(RuntimeEnvironment.getApplication()).closeDB();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Runs the main looper, its clock going on as time passes, until the condition holds, for up to
	 * ten seconds.
	 */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Lets a request whose answer shows nothing finish. */
	protected static void settle() throws Exception {
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** The next activity that the activity starts, waited for. */
	protected static Intent next(Activity activity) throws InterruptedException {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	protected static MyApplication app() {
		return MyApplication.getInstance();
	}

}
