/*
 * Takes height before width, the reverse of createScaledBitmap, and scales with filtering on.
 */
package com.welrezo.leather.zip.screen.lock;

import android.graphics.Bitmap;

/**
 * Scales a bitmap to a given size.
 */
public class ResizeImage {

	public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
	}
}
