package com.fenrilio.helper.http;

/**
 * How a request treats cached answers: NORMAL has none; MAX_STALE, when the server cannot be reached,
 * serves the last answer if it is younger than MAX_STALE seconds.
 */
public enum AsyType {
	/**
	 * NORMAL neither stores nor reads answers. Only MAX_STALE writes to the shared cache.
	 */
	NORMAL, MAX_STALE
}
