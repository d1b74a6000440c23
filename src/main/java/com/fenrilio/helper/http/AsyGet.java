package com.fenrilio.helper.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One request: the class's HttpServer value joined with its HttpInlet path, its public fields sent
 * as parameters (in the query for a GET), and the JSON answer handed to parser on a worker thread.
 * The callbacks run on the main thread. A MAX_STALE request whose server can't be reached is answered
 * from its last answer when that is younger than MAX_STALE seconds. When the system property "helper.http.server" is set
 * (for example "http://127.0.0.1:8080"), it replaces the scheme and host of every HttpServer value.
 */
public abstract class AsyGet<T> {

	public static final String SERVER_PROPERTY = "helper.http.server";

	/**
	 * Unbounded cached pool: each request reuses an idle thread or gets a new one.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	/**
	 * Key is url + params, and the value is {time in ms, answer, toast}. The map is shared by all
	 * request classes, so it is guarded by locking on itself.
	 */
	private static final Map<String, Object[]> CACHE = new HashMap<>();

	/**
	 * Reset before parser runs. parser may set it to the message the callbacks receive.
	 */
	protected String TOAST = "";
	protected AsyType ASY_TYPE = AsyType.NORMAL;
	/**
	 * In seconds. With 0, a cached answer is never young enough to be used.
	 */
	protected int MAX_STALE;

	private final AsyCallBack<T> asyCallBack;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public AsyGet(AsyCallBack<T> asyCallBack) {
		this.asyCallBack = asyCallBack;
	}

	/**
	 * The answer read from the JSON, or null when it reports a failure; each request class gives its own.
	 */
	protected T parser(JSONObject json) throws Exception {
		return null;
	}

	public void execute(Context context) {
		execute(context, true, 0);
	}

	public void execute(Context context, boolean showDialog) {
		execute(context, showDialog, 0);
	}

	public void execute(Context context, final boolean showDialog, final int type) {
		if (showDialog) {
			// Shown before onStart, and dismissed on the main thread before onSuccess or onFail.
			Http.getInstance().show(context);
		}
		callStart(type);
		// url and params are read here on the calling thread, so field changes made after execute
		// don't reach this request.
		final String url = url();
		final Map<String, Object> params = params();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				T t = null;
				String toast;
				String key = url + params;
				try {
					TOAST = "";
					t = parser(new JSONObject(request(url, params)));
					toast = TOAST;
					// Only non-null MAX_STALE answers are stored. A null answer leaves the older
					// entry in place.
					if (t != null && ASY_TYPE == AsyType.MAX_STALE) {
						synchronized (CACHE) {
							CACHE.put(key, new Object[] { System.currentTimeMillis(), t, toast });
						}
					}
				} catch (Exception e) {
					// Any exception (connection, HTTP error status, bad JSON, parser) falls back
					// to the cache. Without a cached answer, t is null and toast is the fixed
					// failure message.
					Object[] cached = cached(key);
					t = cached == null ? null : (T) cached[1];
					toast = cached == null ? "网络连接失败" : (String) cached[2];
				}
				finish(t, toast, type, showDialog);
			}
		});
	}

	private Object[] cached(String key) {
		if (ASY_TYPE != AsyType.MAX_STALE) {
			return null;
		}
		synchronized (CACHE) {
			Object[] cached = CACHE.get(key);
			// Age check: MAX_STALE = 60 keeps an answer usable for 60 000 ms.
			if (cached != null && System.currentTimeMillis() - (Long) cached[0] < MAX_STALE * 1000L) {
				return cached;
			}
		}
		return null;
	}

	private void callStart(int type) {
		try {
			asyCallBack.onStart(type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void finish(final T t, final String toast, final int type, final boolean showDialog) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (showDialog) {
					Http.getInstance().dismiss();
				}
				try {
					if (t != null) {
						asyCallBack.onSuccess(toast, type, t);
					} else {
						asyCallBack.onFail(toast, type);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					asyCallBack.onEnd(toast, type);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	String url() {
		// Both annotations must reach the class (HttpServer may come from a superclass). A missing
		// one throws NullPointerException here, on the calling thread.
		String server = getClass().getAnnotation(HttpServer.class).value();
		String host = System.getProperty(SERVER_PROPERTY);
		if (host != null && !host.isEmpty()) {
			int start = server.indexOf("://") + 3;
			int path = server.indexOf('/', start);
			server = host + (path < 0 ? "/" : server.substring(path));
		}
		return server + getClass().getAnnotation(HttpInlet.class).value();
	}

	/**
	 * The public instance fields of the request class, in declaration order; null ones are left out.
	 */
	Map<String, Object> params() {
		Map<String, Object> params = new LinkedHashMap<>();
		// getFields also returns inherited public fields. Static ones are skipped as constants,
		// not parameters.
		for (Field field : getClass().getFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			try {
				Object value = field.get(this);
				if (value != null) {
					params.put(field.getName(), value);
				}
			} catch (IllegalAccessException e) {
			}
		}
		return params;
	}

	static String encode(Map<String, Object> params) throws Exception {
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (builder.length() > 0) {
				builder.append('&');
			}
			// Keys and String.valueOf(value) are URL-encoded as UTF-8, so "a b" becomes "a+b".
			builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		return builder.toString();
	}

	String request(String url, Map<String, Object> params) throws Exception {
		String query = encode(params);
		HttpURLConnection connection = (HttpURLConnection) new URL(query.isEmpty() ? url : url + "?" + query)
				.openConnection();
		return read(connection);
	}

	static String read(HttpURLConnection connection) throws Exception {
		// 15 s to connect and 30 s per read. A timeout throws, which leads to the cache fallback.
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		try {
			// getInputStream throws for HTTP error statuses, so a 4xx or 5xx answer counts as a
			// failure.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

}
