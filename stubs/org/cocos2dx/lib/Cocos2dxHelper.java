package org.cocos2dx.lib;

import android.content.Context;

/** Stand-in for the cocos2d-x engine's helper: there is no engine here to set up. */
public class Cocos2dxHelper {
	public static void init(Context context, Cocos2dxActivity activity) {
	}
}
