/*
 * Robolectric tests of LockScreenActivity. Each launch runs setup and then idles the main looper,
 * so posted work and queued broadcasts have already run. The tests reach into the activity's
 * fields and public methods and feed touches directly to the zipper view. They read drawables back
 * by the resource each was made from, or by the description Robolectric gives a bitmap. Timed
 * steps are checked by advancing the main looper's clock.
 */
package com.welrezo.leather.zip.screen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.welrezo.leather.zip.screen.lock.utilities.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

/** The lock screen overlay, launched as the service launches it. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Holds the last launch, so a test can pause, resume or destroy that activity; each launch
	 * replaces it.
	 */
	private ActivityController<LockScreenActivity> controller;

	private LockScreenActivity launch() {
		controller = Robolectric.buildActivity(LockScreenActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	private static View view(LockScreenActivity lock, int id) {
		// Searches from the root of zipImageView's hierarchy, so it finds any view in the same
		// window.
		return lock.zipImageView.getRootView().findViewById(id);
	}

	private static int resId(android.graphics.drawable.Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A single event whose down time and event time are both now, with meta state 0.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Grabs the zipper at (x, y) and drags it down the middle to toY. */
	private static void pull(View zip, float x, float y, float toY) {
		// Only one MOVE is sent, so the zipper must follow straight to toY. No UP is sent; callers
		// send their own release.
		touch(zip, MotionEvent.ACTION_DOWN, x, y);
		touch(zip, MotionEvent.ACTION_MOVE, zip.getWidth() / 2f, toY);
	}

	private static String description(ImageView view) {
		// Robolectric describes a bitmap by how it was made, such as the file it was decoded from
		// or the resource and size it was scaled to; the tests match those texts.
		return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getDescription();
	}

	@Test
	public void overlayShowsTheStoredThemeTheClockAndAdsOnlyWhileOnline() {
		// Theme 1 is stored before launch, so the zipper must start on imgs_id[1] rather than the
		// default entry 0.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(Constant.SETTING_LOCKSCREEN_THEME, 1).commit();
		LockScreenActivity lock = launch();
		assertEquals(Utility.imgs_id[1], resId(lock.zipImageView.getBackground()));
		assertTrue(((ImageView) view(lock, R.id.ivClock)).getDrawable() instanceof BitmapDrawable);
		assertTrue(((android.view.ViewGroup) view(lock, R.id.adLayout)).getChildAt(0) instanceof AdView);

		View adRow = view(lock, R.id.AddRelativeLayout);
		assertEquals(View.VISIBLE, adRow.getVisibility());
		// The ad row is visible while the network reads as connected. Once every network is marked
		// disconnected, a pause and resume must hide it, which shows that the check runs on
		// resume.
		for (NetworkInfo network : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		controller.pause().resume();
		assertEquals(View.GONE, adRow.getVisibility());

		// A full back press, down and then up: the lock screen must ignore it and stay open.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		lock.dispatchKeyEvent(back);
		lock.dispatchKeyEvent(KeyEvent.changeAction(back, KeyEvent.ACTION_UP));
		assertFalse(lock.isFinishing());
	}

	@Test
	public void pullingTheZipperToTheBottomUnlocks() {
		LockScreenActivity lock = launch();
		ImageView zip = lock.zipImageView;
		// Grabs 5 pixels from the top in the middle, drags to the last row and releases there: a
		// complete pull.
		pull(zip, zip.getWidth() / 2f, 5, zip.getHeight() - 1);
		touch(zip, MotionEvent.ACTION_UP, zip.getWidth() / 2f, zip.getHeight() - 1);

		// A completed pull hides the zipper layer and shows the background layer at once, with a
		// bitmap already set.
		assertEquals(View.INVISIBLE, view(lock, R.id.ZipLayout).getVisibility());
		assertEquals(View.VISIBLE, view(lock, R.id.BackgroundLayout).getVisibility());
		assertTrue(lock.background_image.getDrawable() instanceof BitmapDrawable);
		// Finishing is delayed: the activity is not yet finishing 700 ms after release, but it is
		// by 1000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		assertFalse(lock.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(lock.isFinishing());
		// After destroy and another 200 ms, nothing may remain scheduled on the main looper.
		controller.destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void anUnfinishedPullSnapsBackAndAGrabOutsideTheZoneMovesNothing() {
		ImageView zip = launch().zipImageView;
		float x = zip.getWidth() / 2f;
		// A grab at the top middle dragged to 55% of the height stops on frame 5 of theme 0.
		// Releasing short of the bottom returns the zipper to frame 0.
		pull(zip, x, 5, zip.getHeight() * 0.55f);
		assertEquals(Utility.IMAGE_UNZIP[0][5], resId(zip.getBackground()));
		touch(zip, MotionEvent.ACTION_UP, x, 0);
		assertEquals(Utility.IMAGE_UNZIP[0][0], resId(zip.getBackground()));

		// Two grabs that must move nothing: one near the top left corner, off the middle, and one
		// in the middle a third of the way down. Each uses a fresh launch, so the zipper keeps its
		// closed image and the background stays hidden.
		for (float[] grab : new float[][] { { 5, 5 }, { x, zip.getHeight() / 3f } }) {
			LockScreenActivity lock = launch();
			pull(lock.zipImageView, grab[0], grab[1], zip.getHeight() - 1);
			assertEquals(Utility.imgs_id[0], resId(lock.zipImageView.getBackground()));
			assertEquals(View.INVISIBLE, view(lock, R.id.BackgroundLayout).getVisibility());
		}
	}

	@Test
	public void theBackgroundIsTheStoredPictureOrABuiltInOne() throws Exception {
		// A real 60 by 90 PNG on disk, so the stored path decodes to an image.
		File picture = File.createTempFile("picture", ".png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// selectFlag 1 chooses the stored picture; positionBackgroundFlag 1 comes into play only
		// when the picture is not used.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("selectFlag", 1)
				.putString("imagePath", picture.getPath()).putInt("positionBackgroundFlag", 1).commit();
		LockScreenActivity lock = launch();
		lock.showBackground();
		Bitmap painted = ((BitmapDrawable) lock.background_image.getDrawable()).getBitmap();
		// The picture is scaled to 480 by 800 whatever its own size, here from 60 by 90.
		assertEquals(480, painted.getWidth());
		assertEquals(800, painted.getHeight());
		assertTrue(description(lock.background_image).startsWith("Bitmap for file:" + picture.getPath()));

		// With invalid image data refused, the missing file decodes to nothing. The activity must
		// then fall back to bg_1, which is bgs_ad[0], even though positionBackgroundFlag is 1.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("imagePath", "/missing.png").commit();
		lock.showBackground();
		assertTrue(description(lock.background_image).contains("drawable/bg_1 scaled to 480 x 800"));

		// With selectFlag 0, the background is bgs_ad[positionBackgroundFlag], here bg_2, also
		// scaled to 480 by 800.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("selectFlag", 0).commit();
		lock.showBackground();
		assertTrue(description(lock.background_image).contains("drawable/bg_2 scaled to 480 x 800"));
	}

	@Test
	public void aTimeTickRepaintsTheClock() {
		LockScreenActivity lock = launch();
		ImageView clock = (ImageView) view(lock, R.id.ivClock);
		// The tick must reach the activity's receiver, which must set a newly drawn bitmap rather
		// than keep the old one.
		Bitmap before = ((BitmapDrawable) clock.getDrawable()).getBitmap();
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(before, ((BitmapDrawable) clock.getDrawable()).getBitmap());
	}

	@Test
	public void aCallHidesTheLockScreenUntilItEnds() {
		LockScreenActivity lock = launch();
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		// An idle state with no call before it must relaunch nothing.
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertNull(shadowOf(app).getNextStartedActivity());

		// Ringing finishes the lock screen. After it is destroyed, the end of the call must
		// relaunch it once, and a second idle must not launch it again.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(lock.isFinishing());
		controller.destroy();
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(LockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertNull(shadowOf(app).getNextStartedActivity());

		// A destroyed lock screen that no call interrupted must stay gone when a call rings and
		// ends.
		launch();
		controller.destroy();
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void cameraRequestSignalStrengthAndOverlays() {
		LockScreenActivity lock = launch();
		// A null view is enough: the click must still ask the camera for a picture through
		// startActivityForResult.
		lock.onClick(null);
		Intent asked = shadowOf(lock).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());

		// A SignalStrength made with its no-argument constructor. Once the telephony shadow
		// reports it and the looper idles, signalValue must hold its GSM strength.
		SignalStrength signal = ReflectionHelpers.callConstructor(SignalStrength.class);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(signal);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(signal.getGsmSignalStrength(), lock.signalValue);

		// Both overlay methods must return a bitmap the size of the base, 100 by 150, whatever the
		// size of the top bitmap.
		Bitmap base = Bitmap.createBitmap(100, 150, Bitmap.Config.ARGB_8888);
		Bitmap top = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
		for (Bitmap result : new Bitmap[] { LockScreenActivity.overlay(base, top), LockScreenActivity.overlay1(base, top) }) {
			assertEquals(100, result.getWidth());
			assertEquals(150, result.getHeight());
		}
	}
}
