/*
 * Does its work in onCreate and leaves at once. commit writes the flag synchronously, so it is
 * stored before the service and the next screen start.
 */
package com.welrezo.leather.zip.screen.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher: turns the lock screen on (the flag BootCompleteReceiver reads after a reboot), starts
 * LockScreenService and opens Backgrounds.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSharedPreferences(Constant.SETTING_PREFERENCE, Context.MODE_PRIVATE).edit()
				.putBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, true).commit();
		startService(new Intent(this, LockScreenService.class));
		startActivity(new Intent(this, Backgrounds.class));
		// Removes this screen, so backing out of Backgrounds does not return here.
		finish();
	}
}
