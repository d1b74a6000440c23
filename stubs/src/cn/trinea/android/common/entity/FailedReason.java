/*
 * Stand-in for trinea android-common, written for this project: why a cache load failed.
 */
package cn.trinea.android.common.entity;

import java.io.Serializable;

public class FailedReason implements Serializable {

	private static final long serialVersionUID = 1L;

	/** What went wrong; null when the loader simply returned no data. */
	private final Throwable cause;

	public FailedReason(Throwable cause) {
		this.cause = cause;
	}

	public Throwable getCause() {
		return cause;
	}
}
