package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Facebook sign-in service's session: it reaches no server, turns open when a
 * login returns RESULT_OK and stays closed otherwise; each result is logged.
 */
public class Session {
	private boolean opened;

	public static Session openActiveSessionFromCache(Context context) {
		return new Session();
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		opened = opened || resultCode == Activity.RESULT_OK;
		Log.d("Session", opened ? "opened" : "closed");
		return true;
	}
}
