package com.zallevel.huilian;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amap.api.location.AMapLocationClient;
import com.fenrilio.helper.scale.ScaleScreenHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilAsyncBitmap;
import com.zallevel.huilian.conn.PostJson_api_index;
import com.zallevel.huilian.zoom.WeiXinPay;
import com.zallevel.huilian.bean.DiZhiListViewBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The application: its saved settings, the logged-in user, the stack of open activities, and the
 * choices that the list screens share (categories, areas, sort order).
 */
public class MyApplication extends Application {

	public static MyApplication INSTANCE;
	public static Context applicationContext;
	public static YCPreferences YCPreferences;
	public static ScaleScreenHelper ScaleScreenHelper;
	public static UtilAsyncBitmap UtilAsyncBitmap;
	/** The location client that the home screen starts and stops. */
	public static AMapLocationClient mLocationClient;
	/** Location for the map screens (service address). */
	public static LocationModular LocationModular;
	/** The user's position (see MyLocation). */
	public static MyLocation MyLocation;
	public static ShareAction ShareAction;

	/** Seconds that a cached answer of a MAX_STALE request stays fresh. */
	public static int time = 60;

	/** Filters of the merchant lists: category (ptype/ctype), area, sort, and their shown titles. */
	public static String oneptype = "", onectype = "", fenleiyiji = "", fenleierji = "", title = "", classname = "",
			zhinengpaixu = "";
	public static String oneptypetwo = "", onectypetwo = "", fenleiyijitwo = "", fenleierjitwo = "", titletwo = "",
			classnametwo = "", zhinengpaixutwo = "";
	/** Filters of the WaiMai lists. */
	public static String waimaiyijifenlei = "", waimaierjifenlei = "", waimaipaixu = "";
	/** Name of the sort chosen in the WaiMai home's filter bar, shown on its sort tab. */
	public static String waimaipaixu2 = "智能排序";
	/** Last answer of the WaiMai home (its categories feed the filter bar). */
	public static PostJson_api_index.Info jsoninfo;
	/** Reload requests of the list screens. */
	public static boolean isjiazai = false, shouyejiazai = false, isxuanzeshouhuodizhifanhui = false;
	/** The delivery address picked for the order being confirmed; null when none is picked. */
	public static DiZhiListViewBean diZhiListViewBean;
	/** Wallet values shared between the wallet screens. */
	public static String coin = "", jinbi_num = "", bankid = "", bankname = "";
	/** The WaiMai order whose details were shown last; the review screen lists its dishes. */
	public static com.zallevel.huilian.conn.PostJson_api_orderinfo.Info info;
	/** WeChat payment, shared by the payment screens. */
	public static WeiXinPay WeiXinPay;

	public int position;

	private final List<Activity> activities = new ArrayList<>();
	private SharedPreferences user;

	public static MyApplication getInstance() {
		return INSTANCE;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		INSTANCE = this;
		applicationContext = getApplicationContext();
		user = getSharedPreferences("user", Context.MODE_PRIVATE);
		YCPreferences = new YCPreferences(this);
		ScaleScreenHelper = ScaleScreenHelperFactory.getInstance(this);
		UtilAsyncBitmap = new UtilAsyncBitmap(this, "huilian/cache", R.id.image_key, R.mipmap.ic_launcher);
		WeiXinPay = new WeiXinPay(this);
		mLocationClient = new AMapLocationClient(this);
		LocationModular = new LocationModular(this);
		MyLocation = new MyLocation(this);
		ShareAction = new ShareAction(this);
	}

	public int getUserID() {
		return user.getInt("userid", 0);
	}

	public void setUserID(int userID) {
		user.edit().putInt("userid", userID).commit();
	}

	public String getMobile() {
		return user.getString("mobile", "");
	}

	public void setMobile(String mobile) {
		user.edit().putString("mobile", mobile).commit();
	}

	public String getUUID() {
		return user.getString("uuid", "");
	}

	public void setUUID(String uuid) {
		user.edit().putString("uuid", uuid).commit();
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** Finishes the activity that was opened last. */
	public void finishActivity() {
		if (!activities.isEmpty()) {
			finishActivity(activities.get(activities.size() - 1));
		}
	}

	/** Takes the activity off the stack and finishes it, unless it is only being made anew. */
	public void finishActivity(Activity activity) {
		activities.remove(activity);
		if (!activity.isFinishing() && !activity.isChangingConfigurations()) {
			activity.finish();
		}
	}

	/** Finishes every open activity of the class. */
	public void finishActivity(Class<?> cls) {
		for (Activity activity : new ArrayList<>(activities)) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/** True when a network connection is up or being set up. */
	public boolean isNetworkConnected() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}

	/** True for a weak password: digits only or letters only. */
	public static boolean pwqiangdu(String password) {
		return Pattern.matches("[0-9]*", password) || Pattern.matches("[a-zA-Z]*", password);
	}

	/** The text without spaces, tabs and line breaks. */
	public static String replaceBlank(String text) {
		return text == null ? null : text.replaceAll("\\s*|\t|\r|\n", "");
	}

}
