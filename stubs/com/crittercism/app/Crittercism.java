package com.crittercism.app;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Crittercism crash reporter: a crash is logged under the app id, not sent, and
 * handed on to the handler that was there before.
 */
public class Crittercism {
	public static void init(Context context, final String appId) {
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable e) {
				Log.e("Crittercism", "crash in app " + appId, e);
				if (previous != null)
					previous.uncaughtException(thread, e);
			}
		});
	}
}
