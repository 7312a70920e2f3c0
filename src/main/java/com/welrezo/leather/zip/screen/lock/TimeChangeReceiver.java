/*
 * Holds one ImageView and, on each broadcast it receives, builds a new LargeClockPainter, which
 * reads the current colour settings, and sets a freshly drawn clock bitmap.
 */
package com.welrezo.leather.zip.screen.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

/**
 * Repaints the clock into its ImageView on each time tick.
 */
public class TimeChangeReceiver extends BroadcastReceiver {

	private ImageView clockView;

	public TimeChangeReceiver(ImageView clockView) {
		this.clockView = clockView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		clockView.setImageBitmap(new LargeClockPainter(context).draw(context));
	}
}
