/*
 * Lock screen that draws its layout in a system overlay window and unlocks when the user drags a
 * zipper image downward. onCreate inflates the layout into wrapperView, adds it through
 * WindowManager, attaches a banner ad, draws the clock and sets the themed zipper image. It then
 * installs the touch handler, registers two phone listeners and starts a 100 ms polling loop.
 * Touches map the finger's height to one of ten unzip frames through setImage, and releasing on
 * the last frame reveals the background and sets unlocked, which the polling loop turns into
 * finish(). A ringing or active call finishes the activity, and PhoneListner relaunches it when
 * the call ends.
 */
package com.welrezo.leather.zip.screen.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrezo.leather.zip.screen.lock.preferences.PreferenceData;
import com.welrezo.leather.zip.screen.lock.utilities.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class LockScreenActivity extends Activity implements View.OnClickListener {
	private AdView adview;
	/**
	 * Adds the overlay in onCreate and removes it in onDestroy.
	 */
	private WindowManager winMan;
	private WindowManager.LayoutParams params;
	private RelativeLayout wrapperView, zip_layout;
	private RelativeLayout adRow, background_layout;
	RelativeLayout megaLayout, gonelayout, myLayout;
	Button unLockButton;
	ImageView signal, batteryLevel;
	TextView batteryPercentage, MissedCall, Message;	
	TextView MyName;
	int signalValue;
	private TimeChangeReceiver receiver;
	Signal signalclass;
	ImageView zipImageView;
	ImageView background_image;
	/**
	 * One more than the last unzip frame shown. 10 means frame 9 was reached, which the touch-up
	 * handler requires before it unlocks.
	 */
	private int frameNumber = 0;
	static final int picture = 0;
	String imageUri;
	LinearLayout notificationLayout;
	/**
	 * Bounds of the middle fifth of the zipper's width, where a drag must start and stay.
	 */
	private int mStartWidthRange;
	private int mEndWidthRange;
	/**
	 * True only when the current gesture began in the grab zone at the top of the zipper.
	 */
	private boolean isDownFromStart = false;
	private int mScreenWidth;
	/**
	 * Counts polling ticks after the unlock. Delay finishes the activity once the count exceeds 8.
	 */
	int count = 0;
	int count1 = 0;
	/**
	 * Index of the chosen zipper theme. It selects both the still image in Utility.imgs_id and the
	 * row of frames in Utility.IMAGE_UNZIP.
	 */
	int theme = 0;
	int sliderImagePosition;
	private int mScreenHeight;
	ImageView personPhoto;
	SharedPreferences preferences;
	int unused = 0;
	/**
	 * Set by the touch-up handler and read by the polling loop in Delay.
	 */
	private boolean unlocked = false;
	private boolean isInternetPresent = false;
	Intent intent;
	/**
	 * Shared by PhoneListner and onDestroy, so the call listener survives the activity while a
	 * call is active.
	 */
	boolean callInProgress = false;
	private LinearLayout adLayout;

	private PhoneListner listner;
	/**
	 * Runs the Delay loop. onDestroy clears it.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * Removing Status Bar
		 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		/**
		 * Set Layout Parameters
		 */
		params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
				PixelFormat.TRANSLUCENT);
		// This assignment replaces the flags passed to the constructor, so the window is left with
		// FLAG_FORCE_NOT_FULLSCREEN alone.
		params.flags = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
		winMan = (WindowManager) getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);

		// The activity never calls setContentView, so every later view lookup must go through
		// wrapperView.
		wrapperView = new RelativeLayout(getBaseContext());
		getWindow().setAttributes(params);
		View.inflate(this, R.layout.activity_lock_screen, wrapperView);
		winMan.addView(wrapperView, params);
		
		LinearLayout adLayout = wrapperView.findViewById(R.id.adLayout);
         AdView adView = new AdView(this);
         adView.setAdSize(AdSize.BANNER);
         adView.setAdUnitId(getString(R.string.adMobId));
         adLayout.addView(adView);
         AdRequest adRequest = new
                 AdRequest.Builder().build();
         adView.loadAd(adRequest);
		
		zipImageView = wrapperView.findViewById(R.id.imgZip);
		background_image = wrapperView
				.findViewById(R.id.imgBackground);

		adRow = wrapperView.findViewById(R.id.AddRelativeLayout);
		zip_layout = wrapperView.findViewById(R.id.ZipLayout);
		background_layout = wrapperView
				.findViewById(R.id.BackgroundLayout);
		myLayout = wrapperView.findViewById(R.id.myLayout);

		// The ad row is shown only when some network reports CONNECTED. onResume repeats this
		// check.
		isInternetPresent = isConnectingToInternet();
		if (isInternetPresent) {
			adRow.setVisibility(View.VISIBLE);
		} else {
			adRow.setVisibility(View.GONE);
		}
		megaLayout = wrapperView.findViewById(R.id.megalay);
		notificationLayout = wrapperView
				.findViewById(R.id.layoutNotification);
		// This also creates the time-tick receiver, which must exist before onResume registers it.
		initDigitalClock();

		// The first built-in background is the placeholder until showBackground loads the chosen
		// one.
		background_image.setBackgroundResource(Utility.bgs_ad[0]);
		preferences = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());

		imageUri = preferences.getString("imageUri", null);
		theme = PreferenceData.getPositionZipperFlag(getBaseContext());
		zipImageView.setBackgroundResource(Utility.imgs_id[theme]);
		zipImageView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Sizes are re-read on every event, so the ranges follow the view. For example,
				// width 503 gives 503/5 = 100 in integer math, so the grab zone is x from 200 to
				// 300.
				mScreenHeight = zipImageView.getHeight();
				mScreenWidth = zipImageView.getWidth();

				mStartWidthRange = (mScreenWidth / 5) * 2;
				mEndWidthRange = (mScreenWidth / 5) * 3;

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:

					/**
					 * Record the initial touch position, if it is within the
					 * top sixth of the height and in the middle fifth of the
					 * width, then treat as valid touch
					 */

					Log.e("event.getX()", event.getX() + "mStartWidthRange"
							+ mStartWidthRange + "mEndWidthRange"
							+ mEndWidthRange);
					// The finger must also start in the top sixth of the height. For example,
					// height 1200 needs y below 200.
					if ((event.getY() < mScreenHeight / 6)
							&& event.getX() > mStartWidthRange
							&& event.getX() < mEndWidthRange) {

						isDownFromStart = true;

					} else {
						isDownFromStart = false;
					}

					break;

				case MotionEvent.ACTION_MOVE:

					/**
					 * check the visibility and the valid initial touch and
					 * change the image accordingly
					 */
					if (isDownFromStart) {

						if ((event.getX() > mStartWidthRange)
								&& (event.getX() < mEndWidthRange)) {

							if (isDownFromStart) {
								if (PreferenceData
										.getCheckSound(getBaseContext())) {

								}
								// Maps the finger height to a frame index. For example, height
								// 1200 gives a tenth of 120, so y = 650 gives 5.41, cast to frame
								// 5. Any y of 1200 or more gives 10, which setImage ignores.
								// Moving back up shows lower frames again.
								int heightTenth = (int) (event.getY() / (mScreenHeight / 10));
								setImage(heightTenth);
							}
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					// frameNumber is 10 only if the last frame shown was 9, meaning the finger was
					// in the bottom tenth when it lifted.
					if (frameNumber >= 10) {
						frameNumber = 0;
						isDownFromStart = true;
						zip_layout.setVisibility(View.INVISIBLE);
						myLayout.setVisibility(View.INVISIBLE);
						showBackground();

						unlocked = true;
									} else {
						// setImage(0) sets frameNumber to 1, so after a reset it holds 1, not 0.
						frameNumber = 0;
						setImage(frameNumber);
					}
					break;

				default:
					break;

				}
				return true;
			}
		});
		// Both listeners are attached to the telephony service here and detached in onDestroy.
		signalclass = new Signal();
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
				.listen(signalclass, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

		listner = new PhoneListner();
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
				.listen(listner, PhoneStateListener.LISTEN_CALL_STATE);
		// Starts the polling loop. Each run posts the next one.
		Delay();

	}

	@Override
	public void onClick(View view) {
		// Starts camera capture with request code picture, which is 0.
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, picture);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {

		// This must stay paired with the unregister call in onPause. Unregistering a receiver that
		// was never registered throws IllegalArgumentException.
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));

		isInternetPresent = isConnectingToInternet();
		if (isInternetPresent) {
			adRow.setVisibility(View.VISIBLE);
		} else {
			adRow.setVisibility(View.GONE);
		}
		
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is kept from the superclass, so Activity's default back handling is not
		// started from here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		try {
			// Failure to remove the overlay is only logged, so the rest of the teardown still
			// runs.
			winMan.removeView(wrapperView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stops the polling loop and the listeners; during a call, listner stays to relaunch.
		handler.removeCallbacksAndMessages(null);
		TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephony.listen(signalclass, PhoneStateListener.LISTEN_NONE);
		if (!callInProgress) {
			telephony.listen(listner, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}

	/**
	 * Shows the given unzip frame of the current theme and sets frameNumber to frame + 1. Values
	 * outside 0 to 9 change nothing.
	 */
	private void setImage(int frame) {
		switch (frame) {
		case 0:
			zipImageView.setBackgroundResource(Utility.IMAGE_UNZIP[theme][0]);

			frameNumber = 1;
			break;
		case 1:
			zipImageView.setBackgroundResource(Utility.IMAGE_UNZIP[theme][1]);

			frameNumber = 2;
			// From frame 1 on, the background is loaded behind the zipper, and the zipper and
			// clock layouts are raised above it so it shows through as the zipper opens.
			showBackground();
			zip_layout.bringToFront();
			myLayout.bringToFront();
			background_layout.setVisibility(View.VISIBLE);
			break;

		case 2:
			zipImageView.setBackgroundResource(Utility.IMAGE_UNZIP[theme][2]);

			frameNumber = 3;
			break;
		case 3:
			zipImageView.setBackgroundResource(Utility.IMAGE_UNZIP[theme][3]);
			frameNumber = 4;
			break;
		case 4:
			zipImageView.setBackgroundResource(Utility.IMAGE_UNZIP[theme][4]);
			frameNumber = 5;
			break;
		case 5:
			zipImageView.setBackgroundResource(Utility.IMAGE_UNZIP[theme][5]);
			frameNumber = 6;
			break;
		case 6:
			zipImageView.setBackgroundResource(Utility.IMAGE_UNZIP[theme][6]);
			frameNumber = 7;
			break;
		case 7:
			zipImageView.setBackgroundResource(Utility.IMAGE_UNZIP[theme][7]);
			frameNumber = 8;
			break;
		case 8:
			zipImageView.setBackgroundResource(Utility.IMAGE_UNZIP[theme][8]);
			frameNumber = 9;
			break;
		case 9:
			zipImageView.setBackgroundResource(Utility.IMAGE_UNZIP[theme][9]);
			frameNumber = 10;
			break;
		}
	}

	/**
	 * The result has bmp1's size and config. bmp2 is drawn offset by 10 pixels, and bmp1 is drawn
	 * over it at the origin, so bmp2 shows only where bmp1 is transparent. Any part of bmp2 beyond
	 * the bounds is cut off.
	 */
	public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
		Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(),
				bmp1.getHeight(), bmp1.getConfig());
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(bmp2, 10, 10, null);
		canvas.drawBitmap(bmp1, new Matrix(), null);
		return bmOverlay;
	}

	/**
	 * Same as overlay, except bmp2 is offset by 1 pixel.
	 */
	public static Bitmap overlay1(Bitmap bmp1, Bitmap bmp2) {
		Bitmap bmOverlay1 = Bitmap.createBitmap(bmp1.getWidth(),
				bmp1.getHeight(), bmp1.getConfig());
		Canvas canvas = new Canvas(bmOverlay1);
		canvas.drawBitmap(bmp2, 1, 1, null);
		canvas.drawBitmap(bmp1, new Matrix(), null);
		return bmOverlay1;
	}

	public static Bitmap GetBitmapClippedCircle(Bitmap bitmap) {

		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		final Bitmap outputBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		final Path path = new Path();
		// The circle is centred with radius half the shorter side. For example, 200 by 100 gives
		// centre (100, 50) and radius 50. Pixels outside it stay transparent in the new ARGB_8888
		// bitmap.
		path.addCircle(width / 2, height / 2,
				Math.min(width, height) / 2, Path.Direction.CCW);

		final Canvas canvas = new Canvas(outputBitmap);
		canvas.clipPath(path);
		canvas.drawBitmap(bitmap, 0, 0, null);
		return outputBitmap;
	}

	/**
	 * Returns true at the first network whose state is CONNECTED. It returns false when there is
	 * no ConnectivityManager, no network list or no connected network.
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			if (netInfo != null) {
				for (int i = 0; i < netInfo.length; i++) {
					if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;

	}

	private void initDigitalClock() {
		ImageView ivClock = wrapperView.findViewById(R.id.ivClock);
		LargeClockPainter painter = new LargeClockPainter(this);
		// The clock is drawn once now. The same ImageView is handed to the receiver that onResume
		// registers for time ticks.
		ivClock.setImageBitmap(painter.draw(this));
		receiver = new TimeChangeReceiver(ivClock);
	}

	@Override
	protected void onPause() {
		unregisterReceiver(receiver);
		super.onPause();
	}

	public void showBackground() {
		// Show either the user's own picture or the chosen built-in background
		if (PreferenceData.getSelectFlag(getBaseContext()) ==  1) {
			try {
				
				// The user's picture is decoded from the stored path and passed to
				// ResizeImage.getResizedBitmap with 800 and 480.
				Bitmap bitmapOutput = BitmapFactory
						.decodeFile(PreferenceData
								.getImagePath(getBaseContext()));
				bitmapOutput = ResizeImage.getResizedBitmap(bitmapOutput, 800,
						480);
				background_image.setImageBitmap(bitmapOutput);
			} catch (Exception e) {
				Bitmap bitmapOutput = BitmapFactory
						.decodeResource(getResources(),
								Utility.bgs_ad[0]);
				bitmapOutput = ResizeImage.getResizedBitmap(bitmapOutput, 800,
						480);
				background_image.setImageBitmap(bitmapOutput);

			}
		} else {
			// The stored position indexes Utility.bgs_ad.
			int pos = PreferenceData.getPositionBackgroundFlag(getBaseContext());
			Bitmap bitmapTemp = BitmapFactory.decodeResource(getResources(), Utility.bgs_ad[pos]);
			Bitmap bitmapOutput = ResizeImage.getResizedBitmap(bitmapTemp, 800,480);
			background_image.setImageBitmap(bitmapOutput);

		}
		background_layout.setVisibility(View.VISIBLE);
	}

	// Polls every 100 ms; once unzipped, finishes after about 0.9 s
	private void Delay() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Each tick after the unlock adds one. The ninth tick makes count 9, which is over
				// 8, giving about 0.9 s before finish.
				if (unlocked) {
					count++;
					if (count > 8) {
						unlocked = false;
						finish();
					}
				}
				// The runnable reposts itself whether or not the screen is unlocked, so the loop
				// runs until onDestroy clears the handler.
				Delay();
			}
		}, 100);
	}

	/**
	 * Finishes when a call rings or is answered. Once the call goes idle, it relaunches the lock
	 * screen, but only once per call.
	 */
	private class PhoneListner extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				// Setting this keeps onDestroy from detaching this listener, so it still hears the
				// later IDLE state.
				callInProgress = true;
				finish();
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				callInProgress = true;
				finish();
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				if (callInProgress) {
					Intent intentlockagain = new Intent(getBaseContext(),
							LockScreenActivity.class);
					startActivity(intentlockagain);
					// The flag is cleared and the listener detached, so one call relaunches the
					// screen only once. The new activity registers its own listener.
					callInProgress = false;
					((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
							.listen(this, PhoneStateListener.LISTEN_NONE);
				}
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}

	private class Signal extends PhoneStateListener {

		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			// Keeps the latest GSM signal strength reported by the telephony service.
			signalValue = signalStrength.getGsmSignalStrength();

			super.onSignalStrengthsChanged(signalStrength);
		}
	}
}
