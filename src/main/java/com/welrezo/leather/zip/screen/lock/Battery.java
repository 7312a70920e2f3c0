/*
 * Records whether external power is attached. A power-connected broadcast stores true through
 * PreferenceData.setBattery, a power-disconnected broadcast stores false, and any other action
 * leaves the stored value as it was.
 */
package com.welrezo.leather.zip.screen.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welrezo.leather.zip.screen.lock.preferences.PreferenceData;

public class Battery extends BroadcastReceiver {
	SharedPreferences preferences;

	String action;

	@Override
	public void onReceive(Context context, Intent intent) {

		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		action = intent.getAction();
		if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
			PreferenceData.setBattery(context,true);
					}
		if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
			PreferenceData.setBattery(context,false);
			
		}

	}
}
