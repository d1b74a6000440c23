/*
 * Stand-in for trinea android-common, written for this project: a keyed in-memory cache of limited
 * capacity whose misses are loaded on worker threads; results are reported on the main thread.
 */
package cn.trinea.android.common.service.impl;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.trinea.android.common.entity.CacheObject;
import cn.trinea.android.common.entity.FailedReason;

public abstract class PreloadDataCache<K, V> {

	public interface OnGetDataListener<K, V> extends Serializable {
		/** Loads the value for key (on a worker thread); null means it could not be had. */
		CacheObject<V> onGetData(K key);
	}

	private final int capacity;
	private final Map<K, CacheObject<V>> cache = new HashMap<K, CacheObject<V>>();
	private Comparator<CacheObject<V>> cacheFullRemoveType = new RemoveTypeLastUsedTimeFirst<V>();
	private OnGetDataListener<K, V> onGetDataListener;
	private boolean openWaitingQueue;
	/** Views waiting for a key that is being loaded (only used with the waiting queue open). */
	private final Map<K, List<View>> waiting = new HashMap<K, List<View>>();
	private final ExecutorService executor;
	private final Handler handler = new Handler(Looper.getMainLooper());

	PreloadDataCache(int capacity, int threadPoolSize) {
		this.capacity = capacity;
		this.executor = Executors.newFixedThreadPool(threadPoolSize);
	}

	public void setOnGetDataListener(OnGetDataListener<K, V> onGetDataListener) {
		this.onGetDataListener = onGetDataListener;
	}

	/** With the queue open, requests for a key already being loaded wait for that load instead of starting another. */
	public synchronized void setOpenWaitingQueue(boolean openWaitingQueue) {
		this.openWaitingQueue = openWaitingQueue;
	}

	public void remove(K key) {
		removeEntry(key);
	}

	public synchronized void clear() {
		for (CacheObject<V> value : cache.values()) {
			onRemoved(value);
		}
		cache.clear();
	}

	private synchronized void removeEntry(K key) {
		CacheObject<V> removed = cache.remove(key);
		if (removed != null) {
			onRemoved(removed);
		}
	}

	synchronized void setRemoveType(Comparator<CacheObject<V>> cacheFullRemoveType) {
		this.cacheFullRemoveType = cacheFullRemoveType;
	}

	/** The cached entry for key, marked as used now; null if absent or no longer valid. */
	synchronized CacheObject<V> getCached(K key) {
		CacheObject<V> value = cache.get(key);
		if (value == null) {
			return null;
		}
		if (!isValid(value)) {
			removeEntry(key);
			return null;
		}
		value.setLastUsedTime(System.currentTimeMillis());
		return value;
	}

	/** Adds an entry; when the cache is full the entry that sorts first by the remove type goes. */
	synchronized void put(K key, CacheObject<V> value) {
		if (!cache.containsKey(key) && cache.size() >= capacity && !cache.isEmpty()) {
			K first = null;
			CacheObject<V> firstValue = null;
			for (Map.Entry<K, CacheObject<V>> entry : cache.entrySet()) {
				if (firstValue == null || cacheFullRemoveType.compare(entry.getValue(), firstValue) < 0) {
					first = entry.getKey();
					firstValue = entry.getValue();
				}
			}
			removeEntry(first);
		}
		cache.put(key, value);
	}

	synchronized Map<K, V> snapshot() {
		Map<K, V> copy = new HashMap<K, V>();
		for (Map.Entry<K, CacheObject<V>> entry : cache.entrySet()) {
			copy.put(entry.getKey(), entry.getValue().getData());
		}
		return copy;
	}

	/** Loads a missing value on the calling (worker) thread; by default through the OnGetDataListener. */
	CacheObject<V> load(K key) throws Exception {
		return onGetDataListener == null ? null : onGetDataListener.onGetData(key);
	}

	boolean isValid(CacheObject<V> value) {
		return true;
	}

	void onRemoved(CacheObject<V> value) {
	}

	abstract void onPreGet(K key, View view);

	abstract void onGetNotInCache(K key, View view);

	abstract void onGetSuccess(K key, V value, View view, boolean inCache);

	abstract void onGetFailed(K key, View view, FailedReason reason);

	/** Serves key to view from the cache, or loads it on a worker thread; callbacks run on the main thread. */
	void getAsync(final K key, final View view) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				onPreGet(key, view);
			}
		});
		final CacheObject<V> cached = getCached(key);
		if (cached != null) {
			runOnMain(new Runnable() {
				@Override
				public void run() {
					onGetSuccess(key, cached.getData(), view, true);
				}
			});
			return;
		}
		runOnMain(new Runnable() {
			@Override
			public void run() {
				onGetNotInCache(key, view);
			}
		});
		synchronized (this) {
			if (openWaitingQueue) {
				List<View> views = waiting.get(key);
				if (views != null) {
					views.add(view);
					return;
				}
				views = new ArrayList<View>();
				views.add(view);
				waiting.put(key, views);
			}
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				CacheObject<V> loaded = null;
				Throwable error = null;
				try {
					loaded = load(key);
				} catch (Throwable t) {
					error = t;
				}
				if (loaded != null) {
					put(key, loaded);
				}
				List<View> views;
				synchronized (PreloadDataCache.this) {
					views = waiting.remove(key);
				}
				if (views == null) {
					views = Collections.singletonList(view);
				}
				final CacheObject<V> result = loaded;
				final FailedReason reason = loaded == null ? new FailedReason(error) : null;
				for (final View v : views) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (result != null) {
								onGetSuccess(key, result.getData(), v, false);
							} else {
								onGetFailed(key, v, reason);
							}
						}
					});
				}
			}
		});
	}

	private void runOnMain(Runnable task) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			handler.post(task);
		}
	}
}
