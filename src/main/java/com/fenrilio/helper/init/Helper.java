package com.fenrilio.helper.init;

/**
 * The helper's configuration. No configuration value is set in this app.
 */
public final class Helper {

	/**
	 * Nothing here changes it, so getConfigValue always returns this initial value.
	 */
	private static String configValue = "";

	public static String getConfigValue() {
		return configValue;
	}

}
