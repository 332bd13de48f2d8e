package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/** Stand-in for the ad service's banner: a plain view that logs each call and fetches no ad. */
public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		Log.d("Ads", "banner load");
	}

	public void resume() {
		Log.d("Ads", "banner resume");
	}

	public void pause() {
		Log.d("Ads", "banner pause");
	}

	public void destroy() {
		Log.d("Ads", "banner destroy");
	}
}
