package com.fenrilio.helper.http;

/**
 * Callbacks of one request, all on the main thread: onStart, then onSuccess (parser gave a result)
 * or onFail, then onEnd. toast is the request's TOAST, type the one given to execute.
 */
public abstract class AsyCallBack<T> {

	/**
	 * An exception thrown by any callback is printed, and the callbacks after it still run.
	 */
	public void onStart(int type) throws Exception {
	}

	public void onSuccess(String toast, int type, T t) throws Exception {
	}

	public void onFail(String toast, int type) throws Exception {
	}

	public void onEnd(String toast, int type) throws Exception {
	}

}
