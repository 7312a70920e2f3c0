/*
 * Starts LockScreenService when a broadcast arrives and the saved service-status flag in the
 * private settingPreference file is true. A flag that was never saved reads as false, so the
 * service is then not started.
 */
package com.welrezo.leather.zip.screen.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootCompleteReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences settings = context.getSharedPreferences(Constant.SETTING_PREFERENCE, Context.MODE_PRIVATE);
		boolean lockScreenServiceStatus = settings.getBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, false);
		
		if (lockScreenServiceStatus) {
			Intent startIntent = new Intent(context, LockScreenService.class);
			context.startService(startIntent);
		}
	}
}
