package slide.flowFrenzy;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The banner of layout main and the exit ad, which is shown on the first back press.
 */
public class AdManager {
	public static Activity m_activity;
	private static AdView m_banner;
	private static InterstitialAd m_exitAd;
	
	public static void onCreate(Activity activity, AdView banner) {
		m_banner = banner;
		m_banner.loadAd(new AdRequest());
		m_exitAd = new InterstitialAd(activity);
		m_exitAd.loadAd(new AdRequest());
	}
	
	public static void onStart() {
		m_banner.resume();
	}
	
	public static void onStop() {
		m_banner.pause();
	}
	
	public static void onDestroy() {
		m_banner.destroy();
	}
	
	public static void HideAd() {
		// Can be called from any thread, so the view is changed on the UI thread.
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				m_banner.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Shows the exit ad when it has loaded and returns true; the next back press then leaves the
	 * game. With no ad loaded it returns false and the game leaves at once.
	 */
	public static boolean onBackPressed() {
		if (!m_exitAd.isLoaded())
			return false;
		m_exitAd.show();
		Globals.HasRequestedExitApp = true;
		return true;
	}
}
