package com.google.analytics.tracking.android;

import android.util.Log;

/** Stand-in for Google Analytics v2's tracker: each hit is logged, nothing is sent. */
public class Tracker {
	public void sendView(String screen) {
		Log.i("EasyTracker", "view " + screen);
	}

	public void sendEvent(String category, String action, String label, Long value) {
		Log.i("EasyTracker", "event " + category + "/" + action + "/" + label + "/" + value);
	}
}
