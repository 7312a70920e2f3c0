/*
 * A PagerAdapter over drawable resource ids. Each page is a new ImageView that is added when the
 * pager asks for a position and removed when it drops that position; the view itself serves as the
 * page key.
 */
package com.welrezo.leather.zip.screen.lock.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Pages a list of images, one ImageView a page.
 */
public class HomeViewPAger extends PagerAdapter {

	private Context context;
	private int[] images;

	public HomeViewPAger(Context context, int[] images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the key, so a page matches only by identity.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(images[position]);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Undoes the addView of instantiateItem; without it, dropped pages would stay in the
		// container.
		container.removeView((View) object);
	}
}
