/*
 * Stand-in for trinea android-common, written for this project: images downloaded on worker threads
 * (HttpURLConnection) into a cache folder, keeping url -> file path entries; results are reported
 * through OnImageSDCallbackListener on the main thread. The index can be kept in a small file.
 */
package cn.trinea.android.common.service.impl;

import android.content.Context;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Properties;

import cn.trinea.android.common.entity.CacheObject;
import cn.trinea.android.common.entity.FailedReason;

public class ImageSDCardCache extends PreloadDataCache<String, String> {

	public interface OnImageSDCallbackListener extends Serializable {
		void onPreGet(String imageUrl, View view);

		void onGetNotInCache(String imageUrl, View view);

		void onGetSuccess(String imageUrl, String filePath, View view, boolean isInCache);

		void onGetFailed(String imageUrl, String filePath, View view, FailedReason failedReason);
	}

	private Context context;
	private String cacheFolder;
	private FileNameRuleImageUrl fileNameRule = new FileNameRuleImageUrl();
	private int httpReadTimeOut;
	/** Milliseconds a downloaded file stays valid; not positive means forever. */
	private long validTime = -1;
	private OnImageSDCallbackListener onImageSDCallbackListener;

	/**
	 * @param capacity most url -> file entries kept
	 * @param threadPoolSize download threads
	 */
	public ImageSDCardCache(int capacity, int threadPoolSize) {
		super(capacity, threadPoolSize);
	}

	/** Reads back the entries saved by saveDataToDb under tag whose files still exist. */
	public void initData(Context context, String tag) {
		File index = indexFile(context, tag);
		if (!index.isFile()) {
			return;
		}
		Properties entries = new Properties();
		try {
			InputStream in = new FileInputStream(index);
			try {
				entries.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return;
		}
		for (String url : entries.stringPropertyNames()) {
			File file = new File(entries.getProperty(url));
			if (file.isFile()) {
				CacheObject<String> value = new CacheObject<String>(file.getAbsolutePath());
				value.setLastUsedTime(file.lastModified());
				put(url, value);
			}
		}
	}

	/** Saves the url -> file entries under tag, for initData to read back. */
	public void saveDataToDb(Context context, String tag) {
		// Keeps the entries in a properties file under the app's files dir, where trinea stores
		// them in an SQLite database.
		Properties entries = new Properties();
		for (Map.Entry<String, String> entry : snapshot().entrySet()) {
			entries.setProperty(entry.getKey(), entry.getValue());
		}
		try {
			OutputStream out = new FileOutputStream(indexFile(context, tag));
			try {
				entries.store(out, null);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static File indexFile(Context context, String tag) {
		return new File(context.getFilesDir(), "image_sd_cache_" + String.valueOf(tag).replaceAll("[^A-Za-z0-9]", "_"));
	}

	/** Used for the default cache folder (the app's cache dir) when none is set. */
	public void setContext(Context context) {
		this.context = context;
	}

	public void setCacheFolder(String cacheFolder) {
		this.cacheFolder = cacheFolder;
	}

	public void setOnImageSDCallbackListener(OnImageSDCallbackListener onImageSDCallbackListener) {
		this.onImageSDCallbackListener = onImageSDCallbackListener;
	}

	public void setCacheFullRemoveType(RemoveTypeLastUsedTimeFirst<String> cacheFullRemoveType) {
		setRemoveType(cacheFullRemoveType);
	}

	public void setFileNameRule(FileNameRuleImageUrl fileNameRule) {
		this.fileNameRule = fileNameRule;
	}

	public void setHttpReadTimeOut(int readTimeOutMillis) {
		this.httpReadTimeOut = readTimeOutMillis;
	}

	public void setValidTime(long validTime) {
		this.validTime = validTime;
	}

	public void get(String imageUrl, View view) {
		getAsync(imageUrl, view);
	}

	/** Path of the cached file for imageUrl, or null if it is not cached. */
	public String getImagePath(String imageUrl) {
		CacheObject<String> value = getCached(imageUrl);
		return value == null ? null : value.getData();
	}

	/** Path of the file for imageUrl, downloading it on the calling thread if needed. */
	String getFile(String imageUrl) throws Exception {
		CacheObject<String> value = getCached(imageUrl);
		if (value == null) {
			value = load(imageUrl);
			put(imageUrl, value);
		}
		return value.getData();
	}

	@Override
	CacheObject<String> load(String imageUrl) throws Exception {
		File folder;
		if (cacheFolder != null) {
			folder = new File(cacheFolder);
		} else if (context != null) {
			folder = new File(context.getCacheDir(), "images");
		} else {
			throw new IOException("no cache folder set");
		}
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("cannot create " + folder);
		}
		File target = new File(folder, fileNameRule.getFileName(imageUrl));
		File temp = File.createTempFile("download", ".tmp", folder);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
			try {
				connection.setReadTimeout(httpReadTimeOut);
				int code = connection.getResponseCode();
				if (code != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + code + " for " + imageUrl);
				}
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(temp);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
					in.close();
				}
			} finally {
				connection.disconnect();
			}
			target.delete();
			if (!temp.renameTo(target)) {
				throw new IOException("cannot move download to " + target);
			}
		} finally {
			temp.delete();
		}
		return new CacheObject<String>(target.getAbsolutePath());
	}

	@Override
	boolean isValid(CacheObject<String> value) {
		File file = new File(value.getData());
		return file.isFile() && (validTime <= 0 || System.currentTimeMillis() - file.lastModified() <= validTime);
	}

	@Override
	void onRemoved(CacheObject<String> value) {
		new File(value.getData()).delete();
	}

	@Override
	void onPreGet(String key, View view) {
		if (onImageSDCallbackListener != null) {
			onImageSDCallbackListener.onPreGet(key, view);
		}
	}

	@Override
	void onGetNotInCache(String key, View view) {
		if (onImageSDCallbackListener != null) {
			onImageSDCallbackListener.onGetNotInCache(key, view);
		}
	}

	@Override
	void onGetSuccess(String key, String value, View view, boolean inCache) {
		if (onImageSDCallbackListener != null) {
			onImageSDCallbackListener.onGetSuccess(key, value, view, inCache);
		}
	}

	@Override
	void onGetFailed(String key, View view, FailedReason reason) {
		if (onImageSDCallbackListener != null) {
			onImageSDCallbackListener.onGetFailed(key, null, view, reason);
		}
	}
}
