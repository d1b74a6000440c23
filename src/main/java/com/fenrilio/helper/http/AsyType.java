package com.fenrilio.helper.http;

/**
 * How a request treats cached answers: NORMAL always asks the server, MAX_STALE serves a cached
 * answer that is younger than MAX_STALE seconds.
 */
public enum AsyType {
	NORMAL, MAX_STALE
}
