/*
 * Holds the name of the private settings file and the keys stored in it. The boot receiver reads
 * the lock-screen service status key.
 */
package com.welrezo.leather.zip.screen.lock;

public class Constant {
	public static String SETTING_PREFERENCE = "settingPreference";
	public static String SETTING_TIME_COLOR_KEY = "settingTimeColor";
	public static String SETTING_DATE_COLOR_KEY = "settingDateColor";
	public static String SETTING_SOUND_ON = "settingSound";
	public static String SETTING_LOCKSCREEN_SERVICE_STATUS = "LOCKSCREEN_SERVICE_STATUS";
	public static String SETTING_LOCKSCREEN_THEME = "LOCKSCREEN_Theme";
	
}
