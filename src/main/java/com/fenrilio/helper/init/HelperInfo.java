package com.fenrilio.helper.init;

/**
 * Names of the helper's configuration entries.
 */
public enum HelperInfo {
	/**
	 * getValue gives the entry's key name: ConfigChannel gives "HELPER_CHANNEL".
	 */
	ConfigChannel("HELPER_CHANNEL"), ConfigSource("HELPER_SOURCE");

	private final String value;

	HelperInfo(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
