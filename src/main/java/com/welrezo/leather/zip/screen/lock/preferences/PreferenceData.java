/*
 * Static accessors over the default SharedPreferences, fetched anew on each call. Every getter
 * supplies its own default for an unset key. Two keys come from Constant; the rest are literal
 * strings that any other reader or writer must spell the same way.
 */
package com.welrezo.leather.zip.screen.lock.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welrezo.leather.zip.screen.lock.Constant;

/**
 * The app's choices in the default shared preferences. An unset value reads 0, false or null.
 */
public class PreferenceData {

	private static SharedPreferences get(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * commit writes synchronously and returns whether it succeeded; that result is dropped here.
	 */
	public static void setBattery(Context context, boolean connected) {
		get(context).edit().putBoolean("battery", connected).commit();
	}

	// 0 pages the backgrounds in Backgrounds, anything else the zipper themes
	public static int getActivityFlag(Context context) {
		return get(context).getInt("activityFlag", 0);
	}

	public static int getPositionZipperFlag(Context context) {
		// Indexes Utility.imgs_id: the tests store 1 under this key and expect the lock screen to
		// show imgs_id[1].
		return get(context).getInt(Constant.SETTING_LOCKSCREEN_THEME, 0);
	}

	public static int getPositionBackgroundFlag(Context context) {
		// Used only when getSelectFlag is not 1: in the tests, a value of 1 gives bgs_ad[1], bg_2.
		return get(context).getInt("positionBackgroundFlag", 0);
	}

	// 1 when the background is the picture at getImagePath
	public static int getSelectFlag(Context context) {
		return get(context).getInt("selectFlag", 0);
	}

	public static boolean getCheckSound(Context context) {
		return get(context).getBoolean(Constant.SETTING_SOUND_ON, false);
	}

	public static String getImagePath(Context context) {
		return get(context).getString("imagePath", null);
	}
}
