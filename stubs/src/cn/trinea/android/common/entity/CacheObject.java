/*
 * Stand-in for trinea android-common, written for this project: one cached value and the time it was last used.
 */
package cn.trinea.android.common.entity;

public class CacheObject<V> {

	private final V data;
	private long lastUsedTime = System.currentTimeMillis();

	public CacheObject(V data) {
		this.data = data;
	}

	public V getData() {
		return data;
	}

	public long getLastUsedTime() {
		return lastUsedTime;
	}

	public void setLastUsedTime(long lastUsedTime) {
		this.lastUsedTime = lastUsedTime;
	}
}
