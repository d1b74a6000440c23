/*
 * Checks the launch path: the welcome screen opens the guide, the city list or the main screen
 * depending on the saved guide flag and city, the guide's start button saves the flag, and a
 * picked city is saved and kept among the recent ones. It also checks that a recreated screen is
 * not finishing, and that PostJson_City reports failure both for an answer that is not JSON and
 * for a server that is down.
 */
package com.zallevel.huilian;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyGet;
import com.zallevel.huilian.activity.CityList;
import com.zallevel.huilian.activity.GuideActivity;
import com.zallevel.huilian.activity.MainActivity;
import com.zallevel.huilian.activity.WelcomeActivity;
import com.zallevel.huilian.conn.PostJson_City;
import com.zallevel.huilian.db.ZuiJinXuanZeDao;
import com.zallevel.huilian.widget.GuideView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 1-3: launch, guide and city; and the http layer's failure path.
 */
public class StartTest extends AppTest {

	@Test
	public void launchOpensTheGuideOnAFirstRun() throws Exception {
		WelcomeActivity welcome = start(WelcomeActivity.class);
		// Starting the welcome screen saves a UUID right away, so it is no longer empty.
		assertFalse("".equals(app().getUUID()));
		assertEquals(GuideActivity.class.getName(), next(welcome).getComponent().getClassName());
	}

	@Test
	public void launchAfterTheGuideOpensTheCityListThenTheMainScreen() throws Exception {
		// With the guide flag set but no city, launch goes to the city list; once a city is saved,
		// the next launch goes straight to the main screen.
		MyApplication.YCPreferences.saveIsGuide(true);
		assertEquals(CityList.class.getName(), next(start(WelcomeActivity.class)).getComponent().getClassName());
		MyApplication.YCPreferences.saveCity("上海");
		assertEquals(MainActivity.class.getName(), next(start(WelcomeActivity.class)).getComponent().getClassName());
	}

	@Test
	public void guideStartSavesTheFlagAndOpensTheCityList() throws Exception {
		GuideActivity guide = start(GuideActivity.class);
		GuideView pager = (GuideView) guide.findViewById(R.id.guide_guide_view);
		// The start button is expected on page index 2, and it is waited for because that page's
		// views appear only after the pager reaches it.
		pager.setCurrentItem(2);
		waitFor(() -> guide.findViewById(R.id.guide_start) != null);
		guide.findViewById(R.id.guide_start).performClick();
		assertTrue(MyApplication.YCPreferences.readIsGuide());
		assertEquals(CityList.class.getName(), next(guide).getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void aPickedCityIsSavedKeptAmongRecentAndOpensTheMainScreen() throws Exception {
		CityList cityList = start(CityList.class);
		ListView list = (ListView) cityList.findViewById(R.id.city_list);
		waitFor(() -> list.getAdapter().getCount() > 1);
		GridView hot = (GridView) cityList.findViewById(R.id.city_hot_grid);
		// The adapter holds four hot cities, but the grid lays out its child views later, so the
		// child count is waited for separately.
		assertEquals(4, hot.getAdapter().getCount());
		// Both rows of hot cities show.
		waitFor(() -> hot.getChildCount() == 4);
		// Position 1, the second hot city, is saved with city id "2" and becomes the first entry
		// of the recent list.
		hot.performItemClick(null, 1, 1);
		assertEquals("上海", MyApplication.YCPreferences.readCity());
		assertEquals("2", MyApplication.YCPreferences.readCityId());
		assertEquals("上海", new ZuiJinXuanZeDao(cityList).getContactList().get(0).getS_name());
		Intent main = next(cityList);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
	}

	@Test
	public void aTurnedScreenIsMadeAnewAndStaysOpen() throws Exception {
		ActivityController<CityList> c = Robolectric.buildActivity(CityList.class).setup();
		CityList turned = c.get();
		// recreate destroys the activity and builds it again, as a turned screen does; neither the
		// old instance nor the new one may be finishing.
		c.recreate();
		assertFalse(turned.isFinishing());
		assertFalse(c.get().isFinishing());
	}

	@Test
	public void aRequestFailsWhenTheServerIsDownOrItsAnswerIsNoJson() throws Exception {
		// The shared stub's address is kept and put back in finally, so the tests after this one
		// still reach it even if this test fails.
		String server = System.getProperty(AsyGet.SERVER_PROPERTY);
		Backend broken = new Backend();
		// The broken stub answers the city path with plain text, which cannot be parsed as JSON.
		broken.route("interface/json_city.php", request -> "not json");
		String[] result = new String[2];
		try {
			System.setProperty(AsyGet.SERVER_PROPERTY, broken.start(0));
			// Index 0 goes to the running broken stub and index 1 goes after it is stopped, so the
			// second failure comes from a connection that cannot be made.
			city(result, 0);
			broken.stop();
			city(result, 1);
		} finally {
			System.setProperty(AsyGet.SERVER_PROPERTY, server);
		}
		assertEquals("fail", result[0]);
		assertEquals("fail", result[1]);
	}

	/**
	 * The index is passed to execute as its last argument and comes back as the callback's type,
	 * so each request writes its own slot of result, and the wait ends once that slot is set.
	 */
	private static void city(String[] result, int index) throws Exception {
		new PostJson_City(new AsyCallBack<PostJson_City.Info>() {
			@Override
			public void onSuccess(String toast, int type, PostJson_City.Info info) {
				result[type] = "success";
			}

			@Override
			public void onFail(String toast, int type) {
				result[type] = "fail";
			}
		}).execute(app(), false, index);
		waitFor(() -> result[index] != null);
	}

}
