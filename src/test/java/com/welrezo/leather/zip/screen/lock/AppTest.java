/*
 * Robolectric tests that drive the app through its real entry points. They build MainActivity and
 * LockScreenService with their lifecycles, send broadcasts to the application, and read the
 * shadow's queues of started services and activities. Broadcasts are only queued on the main
 * looper, so each send is followed by idling it before anything is checked. Shared preferences
 * persist across the steps of a test, so each step sets the values it depends on.
 */
package com.welrezo.leather.zip.screen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.welrezo.leather.zip.screen.lock.utilities.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start, the service, the receivers and Backgrounds, through the app's own wiring. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void launcherTurnsTheLockScreenOnAndOpensBackgrounds() {
		// setup runs create, start and resume, so onCreate has already stored the flag and called
		// finish.
		MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(app.getSharedPreferences(Constant.SETTING_PREFERENCE, Context.MODE_PRIVATE)
				.getBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, false));
		assertEquals(LockScreenService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(Backgrounds.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	@Test
	public void screenOffWhileTheServiceRunsShowsTheLockScreen() {
		// Only onCreate runs, which registers the screen-off receiver; the service is never
		// destroyed, so the receiver stays registered for the rest of this test.
		Robolectric.buildService(LockScreenService.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// sendBroadcast only queues delivery; idling the main looper runs onReceive.
		shadowOf(Looper.getMainLooper()).idle();
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(LockScreenActivity.class.getName(), shown.getComponent().getClassName());
		assertTrue((shown.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void bootStartsTheServiceOnlyWhenTheFlagIsTrue() {
		// With the flag never stored, a boot must start no service.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());

		// For each value, boot must start LockScreenService exactly when the stored flag is true.
		// getNextStartedService removes what it returns, so each pass sees only its own start.
		for (boolean on : new boolean[] { false, true }) {
			app.getSharedPreferences(Constant.SETTING_PREFERENCE, Context.MODE_PRIVATE).edit()
					.putBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, on).commit();
			app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(app).getNextStartedService();
			assertEquals(on, started != null && started.getComponent().getClassName().equals(LockScreenService.class.getName()));
		}
	}

	@Test
	public void chargerBroadcastsStoreWhetherItIsConnected() {
		// BATTERY_LOW follows each charger change to show that it leaves the stored value alone:
		// true must remain after CONNECTED, and false after DISCONNECTED.
		String[] actions = { Intent.ACTION_POWER_CONNECTED, Intent.ACTION_BATTERY_LOW, Intent.ACTION_POWER_DISCONNECTED,
				Intent.ACTION_BATTERY_LOW };
		boolean[] stored = { true, true, false, false };
		for (int i = 0; i < actions.length; i++) {
			new Battery().onReceive(app, new Intent(actions[i]));
			// The default is the opposite of the expected value, so an unset key fails the check.
			assertEquals(stored[i], PreferenceManager.getDefaultSharedPreferences(app).getBoolean("battery", !stored[i]));
		}
		// the manifest registers Battery for the charger broadcasts
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		shadowOf(Looper.getMainLooper()).idle();
		// The loop's last step stored false, so true here can only come from the broadcast
		// reaching Battery.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("battery", false));
	}

	@Test
	public void backgroundsPagesTheImagesTheFlagChooses() {
		// arrays[flag] is the table expected for each activityFlag value. It is checked by page
		// count and by the resource of the first page.
		int[][] arrays = { Utility.bgs_ad, Utility.imgs_id };
		for (int flag = 0; flag < 2; flag++) {
			PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("activityFlag", flag).commit();
			Backgrounds screen = Robolectric.buildActivity(Backgrounds.class).setup().get();
			ViewPager pager = screen.findViewById(R.id.viewPager);
			assertEquals(arrays[flag].length, pager.getAdapter().getCount());
			assertEquals(0, pager.getCurrentItem());
			// The first child is the ImageView for position 0, so its drawable must be entry 0 of
			// the chosen table.
			ImageView page = (ImageView) pager.getChildAt(0);
			assertEquals(arrays[flag][0], shadowOf(page.getDrawable()).getCreatedFromResId());
			// Backgrounds must put an AdView first in adLayout.
			assertTrue(((ViewGroup) screen.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);
		}
	}
}
