/*
 * The host's part of the start (stands in for Android starting the app; not part of the app): runs the
 * stub backend, launches the launcher activity under Robolectric, and then starts each activity that the
 * app itself asks for, printing it and saving a PNG of its window under target/screens/. It clicks nothing.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.fenrilio.helper.http.AsyGet;
import com.zallevel.huilian.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/** How long the host waits for the front activity to ask for the next one. */
	private static final long WAIT_MILLIS = Long.getLong("start.wait", 8000);

	@Test
	public void start() throws Exception {
		Backend backend = new Backend();
		System.setProperty(AsyGet.SERVER_PROPERTY, backend.start(0));
		try {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
			Activity front = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
			for (int n = 1; front != null; n++) {
				shadowOf(Looper.getMainLooper()).idle();
				System.out.println("front: " + front.getClass().getSimpleName());
				Intent next = waitForNext(front, 1500);
				save(front, n);
				if (next == null) {
					next = waitForNext(front, WAIT_MILLIS);
				}
				if (next == null) {
					break;
				}
				front = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
						.setup().get();
			}
		} finally {
			backend.stop();
		}
	}

	private static Intent waitForNext(Activity front, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(front).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	private static void save(Activity activity, int n) throws Exception {
		View decor = activity.getWindow().getDecorView();
		int width = decor.getWidth() > 0 ? decor.getWidth() : 480;
		int height = decor.getHeight() > 0 ? decor.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File folder = new File("target/screens");
		folder.mkdirs();
		File file = new File(folder, String.format("%02d-%s.png", n, activity.getClass().getSimpleName()));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved: " + file);
	}

}
