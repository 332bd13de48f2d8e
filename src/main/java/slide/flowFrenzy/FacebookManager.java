package slide.flowFrenzy;

import android.app.Activity;
import android.content.Intent;

import com.facebook.Session;

/**
 * The Facebook session, opened from the cache at start; activity results complete a login.
 */
public class FacebookManager {
	private static Activity m_activity;
	private static Session m_session;
	
	public static void Init(Activity activity) {
		m_activity = activity;
		m_session = Session.openActiveSessionFromCache(activity);
	}
	
	public static void onActivityResult(int requestCode, int responseCode, Intent intent) {
		m_session.onActivityResult(m_activity, requestCode, responseCode, intent);
	}
}
