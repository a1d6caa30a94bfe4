/*
 * Stand-in for the AdMob banner, which can't be had here: it puts a placeholder text naming the
 * ad unit into the banner's view.
 */
package com.android.business_model;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdmobModel {

	public static void callAd(Activity activity, FrameLayout adView, String unitId) {
		TextView placeholder = new TextView(activity);
		placeholder.setText("AdMob banner " + unitId);
		placeholder.setTextColor(Color.BLACK);
		adView.addView(placeholder);
	}
}
