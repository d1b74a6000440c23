/*
 * Stand-in for trinea android-common, written for this project: when a cache is full, the entry
 * used least recently is removed first (it sorts first).
 */
package cn.trinea.android.common.service.impl;

import java.util.Comparator;

import cn.trinea.android.common.entity.CacheObject;

public class RemoveTypeLastUsedTimeFirst<T> implements Comparator<CacheObject<T>> {

	@Override
	public int compare(CacheObject<T> a, CacheObject<T> b) {
		return Long.compare(a.getLastUsedTime(), b.getLastUsedTime());
	}
}
