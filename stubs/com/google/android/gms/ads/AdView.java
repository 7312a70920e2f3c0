// Stand-in for the ad service's banner view: an ad service is not rebuilt here. It is an empty view
// that takes the calls the app makes and loads and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * The library's loadAd throws IllegalStateException unless the ad size and unit id were set
	 * first; this one checks nothing.
	 */
	public void loadAd(AdRequest request) {
	}
}
