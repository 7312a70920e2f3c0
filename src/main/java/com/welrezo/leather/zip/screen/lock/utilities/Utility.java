/*
 * Fixed resource tables that the screens index by stored positions. Each table has two entries, so
 * the valid positions are 0 and 1, and an unzip frame index runs from 0 to 9.
 */
package com.welrezo.leather.zip.screen.lock.utilities;

import com.welrezo.leather.zip.screen.lock.R;

/**
 * The built-in backgrounds and zipper themes. Row t of IMAGE_UNZIP holds the ten unzip frames of
 * the theme whose closed image is imgs_id[t].
 */
public class Utility {

	public static int[] bgs_ad = { R.drawable.bg_1, R.drawable.bg_2 };

	public static int[] imgs_id = { R.drawable.zip_1, R.drawable.zip_2 };

	/**
	 * In the tests, a drag to 55% of the height shows frame 5, and a released, unfinished pull
	 * shows frame 0.
	 */
	public static int[][] IMAGE_UNZIP = {
			{ R.drawable.unzip_1_0, R.drawable.unzip_1_1, R.drawable.unzip_1_2, R.drawable.unzip_1_3,
					R.drawable.unzip_1_4, R.drawable.unzip_1_5, R.drawable.unzip_1_6,
					R.drawable.unzip_1_7, R.drawable.unzip_1_8, R.drawable.unzip_1_9 },
			{ R.drawable.unzip_2_0, R.drawable.unzip_2_1, R.drawable.unzip_2_2, R.drawable.unzip_2_3,
					R.drawable.unzip_2_4, R.drawable.unzip_2_5, R.drawable.unzip_2_6,
					R.drawable.unzip_2_7, R.drawable.unzip_2_8, R.drawable.unzip_2_9 } };
}
