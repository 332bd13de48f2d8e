/*
 * Hosts the native game inside a GL surface view and surrounds it with ads, analytics, billing and
 * a sliding +1 panel. onCreate caches the activity and views in static fields so that static
 * helpers, including ones the native side can call, reach them without an instance. Whether ads
 * were removed is read once at creation, and every ad lifecycle call is gated on it. Native
 * callbacks are queued onto the GL thread, while panel changes are posted to the UI thread.
 */
package slide.flowFrenzy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.crittercism.app.Crittercism;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.PlusOneButton;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class FlowFrenzyActivity extends Cocos2dxActivity{
	public static FlowFrenzyActivity m_activity;
	public static ProgressBar m_progressBar;
	private ProgressDialog mConnectionProgressDialog;
	private ConnectionResult mConnectionResult;
	
	static LinearLayout  m_llPlusOne;
	static PlusOneButton mPlusOneButton;
	
	private static final int REQUEST_CODE_RESOLVE_ERR = 9000;
	/**
	 * Read from preferences once in onCreate and never updated afterwards, so buying ad removal
	 * takes effect only when the activity is next created.
	 */
	private boolean m_adsRemoved = false;
	
	public static Cocos2dxGLSurfaceView mGLView;
	
	static {
        // Loaded in the static initializer so the native methods below are bound before any
        // instance or static helper can call them.
        System.loadLibrary("game");
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	Crittercism.init(getApplicationContext(), "YOUR_CRITTERCISM_APP_ID");
    	// Assigned before SlideUtil.InitApp and AdManager run, since the static helpers reach the
    	// activity through this field.
    	m_activity = this;
    	SlideUtil.InitApp(m_activity);
    	m_adsRemoved =	SlideUtil.GetPrefBool("AdsRemoved", false);	
    	Cocos2dxHelper.init(this, this);
    	setContentView(R.layout.main);
    	mGLView = (Cocos2dxGLSurfaceView) this.findViewById(R.id.game_gl_surfaceview);
    	// GLSurfaceView requires the client version to be set before a renderer is attached, so
    	// these two lines cannot swap.
    	mGLView.setEGLContextClientVersion(2);
    	mGLView.setCocos2dxRenderer(new Cocos2dxRenderer());
    	
    	AdManager.m_activity = m_activity;
    	if (!m_adsRemoved)
    		AdManager.onCreate(m_activity, (AdView)FlowFrenzyActivity.m_activity.findViewById(R.id.m_banner) );
    	
    	m_progressBar = (ProgressBar)findViewById(R.id.m_progressBar);
        mConnectionProgressDialog = new ProgressDialog(this);
        mConnectionProgressDialog.setMessage("Signing in...");
                
        m_llPlusOne = (LinearLayout)findViewById(R.id.m_llPlusOne);
        mPlusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
    				
		if (!m_adsRemoved) AdManager.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		mPlusOneButton.initialize("https://market.android.com/details?id=slide.flowFrenzy", 0);
	}
	
	@Override
	public void onWindowFocusChanged (boolean hasFocus) { 
		if (hasFocus){
			CPlusOnResumeSafe();
		}
	} 
	
	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
		
		if (!m_adsRemoved) AdManager.onStop();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		// Billing gets the first chance at every result; the superclass and the social manager see
		// it only when billing declines it.
		if (!InAppBillingManager.handleActivityResult(requestCode, responseCode, intent)){
			super.onActivityResult(requestCode, responseCode, intent);
			
			FacebookManager.onActivityResult(requestCode, responseCode, intent);
			
		}
		// Checked whatever billing returned, so a successful resolution always clears the stored
		// connection result.
		if (requestCode == REQUEST_CODE_RESOLVE_ERR && responseCode == RESULT_OK) {
	          mConnectionResult = null;
	      } 
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    if (!m_adsRemoved) AdManager.HideAd();
	}	

	@Override
	public void onDestroy() {
		super.onDestroy();
		InAppBillingManager.Destroy();
		if (!m_adsRemoved) AdManager.onDestroy();	
		// Ends the whole process after cleanup, so the static fields never carry over into a later
		// activity instance.
		android.os.Process.killProcess(android.os.Process.myPid());	
	}
	
	@Override
	public void onBackPressed() {		
		// Short-circuit order matters: AdManager.onBackPressed runs only while ads are shown and
		// no exit was requested, and a true result consumes the back press.
		if (m_adsRemoved || Globals.HasRequestedExitApp || !AdManager.onBackPressed())		
			super.onBackPressed();
	}
	public native static void CPlusOnResume();
	public native static void CPlusOnInstall();
	
	/**
	 * Unlike the install variant this does not check mGLView, so it must only run after onCreate,
	 * as it does from the focus callback.
	 */
	public static void CPlusOnResumeSafe(){
		mGLView.queueEvent(new Runnable() {
	        @Override
	        public void run() {
	        	FlowFrenzyActivity.CPlusOnResume();
	        }
	    });
	
	}
	public static void CPlusOnInstallSafe(){
		// Skips the call when the view does not exist yet, so an install notice arriving before
		// onCreate is dropped rather than queued.
		if (mGLView != null){
			mGLView.queueEvent(new Runnable() {
		        @Override
		        public void run() {
		        	FlowFrenzyActivity.CPlusOnInstall();
		        }
		    });
		}
	}
	
	public static void ShowGPlus(){
		ShowGPlusAnim(true);
	}
	
	public static void HideGPlus(){
		ShowGPlusAnim(false);
	}
	
	public static void ShowGPlusAnim(final boolean showValue){
		try{
			m_activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	// Both views are made visible first so the hide animation can be seen; the
	            	// listener applies the final visibility when it ends.
	            	m_llPlusOne.setVisibility(LinearLayout.VISIBLE);
	            	mPlusOneButton.setVisibility(LinearLayout.VISIBLE);
	            	// Y moves in multiples of the panel's own height: showing slides from -1
	            	// (fully above) to 0, hiding slides from 0 to -1.
	            	TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, 
	                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 
	                        showValue ? -1.0f : 0.0f, Animation.RELATIVE_TO_SELF, 
	                        showValue ? 0.0f : -1.0f);
		        	anim.setInterpolator(new DecelerateInterpolator());
		        	// Showing waits 800 ms and then moves over 300 ms; hiding starts at once and
		        	// takes 100 ms.
		        	anim.setStartOffset(showValue ? 800 : 0);
		        	anim.setDuration(showValue ? 300 : 100);
		        	anim.setFillAfter(true);
		        	anim.setAnimationListener(new AnimateGPlusEnd(showValue));
		        	m_llPlusOne.startAnimation(anim);
	            }
	        });
		}
		catch (Exception e){
			// Reached, for example, when m_activity is still null, since calling runOnUiThread on
			// it throws a NullPointerException.
			Log.d("dd", "exception " + e);
			
		}
    }

	static class AnimateGPlusEnd implements Animation.AnimationListener {
		boolean m_show;
		public AnimateGPlusEnd(boolean show) {
			m_show = show;
		}
	    public void onAnimationEnd(Animation animation) {
	        try{
	        	m_activity.runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                	// INVISIBLE keeps the panel's layout space, so hiding does not shift the
	                	// surrounding views.
	                	m_llPlusOne.setVisibility(m_show ? LinearLayout.VISIBLE : LinearLayout.INVISIBLE);
	                	mPlusOneButton.setVisibility(!m_show ? LinearLayout.INVISIBLE : LinearLayout.VISIBLE);
	                }
	        	});
	        }
	        catch (Exception e){
	        	
	        }
	    }
	    public void onAnimationRepeat(Animation animation) {
	    }
	    public void onAnimationStart(Animation animation) {
	    }
	}
	
}
