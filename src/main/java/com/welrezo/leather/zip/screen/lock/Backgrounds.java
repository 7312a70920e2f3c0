/*
 * Full-screen activity that shows a swipeable pager of images under a banner ad. On create it
 * reads a stored activity flag from PreferenceData. A flag of 0 makes the pager page through the
 * Utility.bgs_ad images, and any other value pages through Utility.imgs_id. Both cases open on the
 * first page.
 */
package com.welrezo.leather.zip.screen.lock;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welrezo.leather.zip.screen.lock.adapter.HomeViewPAger;
import com.welrezo.leather.zip.screen.lock.preferences.PreferenceData;
import com.welrezo.leather.zip.screen.lock.utilities.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Backgrounds extends Activity {

	ViewPager viewPager;
	PagerAdapter adapter;
	private RelativeLayout ad;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or Android throws when it is
		// requested later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_backgrounds);
		ad=findViewById(R.id.AddRelativeLayout);


		// The banner is built in code and placed inside adLayout. Its unit id comes from the
		// adMobId string resource, and loadAd starts the request.
		LinearLayout adLayout = findViewById(R.id.adLayout);
		        AdView adView = new AdView(this);
		        adView.setAdSize(AdSize.BANNER);
		        adView.setAdUnitId(getString(R.string.adMobId));
		        adLayout.addView(adView);
		        AdRequest adRequest = new
		                AdRequest.Builder().build();
		        adView.loadAd(adRequest);
		
		// 0 shows the backgrounds, anything else the zipper themes
		int checkActivity = PreferenceData.getActivityFlag(getBaseContext());	
		if (checkActivity == 0) {
			viewPager = findViewById(R.id.viewPager);
			// Only the image array given to the same adapter class differs between the two
			// branches.
			adapter = new HomeViewPAger(this.getBaseContext(), Utility.bgs_ad);
			viewPager.setAdapter(adapter);
			// Page 0 is the first entry of whichever array was chosen.
			viewPager.setCurrentItem(0);
			
		} else {
			viewPager = findViewById(R.id.viewPager);
			adapter = new HomeViewPAger(this.getBaseContext(), Utility.imgs_id);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(0);
		
		}
	}
	
}
