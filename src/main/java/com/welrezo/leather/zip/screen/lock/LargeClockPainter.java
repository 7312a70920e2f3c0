/*
 * Renders the clock as an image: each draw call makes a fresh 480 by 200 bitmap and paints the
 * locale's time format large, with the long date format small below it, in colours read from the
 * settings at that moment.
 */
package com.welrezo.leather.zip.screen.lock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.DateFormat;

import java.util.Date;

/**
 * Paints the current time, and the date below it, into a bitmap, in the colours stored in the
 * settings (white when unset).
 */
public class LargeClockPainter {

	private SharedPreferences settings;

	public LargeClockPainter(Context context) {
		settings = context.getSharedPreferences(Constant.SETTING_PREFERENCE, Context.MODE_PRIVATE);
	}

	public Bitmap draw(Context context) {
		Date now = new Date();
		Bitmap bitmap = Bitmap.createBitmap(480, 200, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// CENTER alignment makes x the midpoint of the text, so x 240 centres both lines in the
		// 480-pixel width.
		paint.setTextAlign(Paint.Align.CENTER);

		paint.setTextSize(110);
		paint.setColor(settings.getInt(Constant.SETTING_TIME_COLOR_KEY, Color.WHITE));
		// y is the baseline: the 110-pixel time sits on 120 and the 36-pixel date on 180, both
		// inside the 200-pixel height.
		canvas.drawText(DateFormat.getTimeFormat(context).format(now), 240, 120, paint);

		paint.setTextSize(36);
		paint.setColor(settings.getInt(Constant.SETTING_DATE_COLOR_KEY, Color.WHITE));
		canvas.drawText(DateFormat.getLongDateFormat(context).format(now), 240, 180, paint);
		return bitmap;
	}
}
