/*
 * Launches FlowFrenzyActivity under Robolectric and checks, mostly through messages logged under
 * fixed tags ("Ads", "EasyTracker", "Session", "BillingService"), what the ad, analytics, billing
 * and Facebook code did. Each test starts from launch(), which resets the shared Globals flags and
 * the game folders, then builds and resumes a new activity. Static state such as BillingService's
 * owned set and FlowFrenzyActivity.mGLView outlives a single test, so tests that change it must
 * set it back. The later tests call the SlideUtil helpers for files, preferences, intents,
 * analytics, metrics and dates against the launched activity.
 */
package slide.flowFrenzy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;

import com.android.vending.billing.BillingService;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlowFrenzyTest {
	/**
	 * The controller is kept so tests can drive further lifecycle steps such as pause, stop,
	 * destroy and configurationChange after setup.
	 */
	private ActivityController<FlowFrenzyActivity> controller;
	private FlowFrenzyActivity activity;

	/** Records the events queued for the GL thread, so a test can run them. */
	static class QueueView extends Cocos2dxGLSurfaceView {
		/**
		 * Events passed to queueEvent collect here in order, so a test can count them and run them
		 * on its own thread.
		 */
		final List<Runnable> queued = new ArrayList<Runnable>();

		QueueView(Context context) {
			super(context);
		}

		@Override
		public void queueEvent(Runnable r) {
			// Not passing the runnable to super keeps it off the GL thread, so nothing runs until
			// the test runs it.
			queued.add(r);
		}
	}

	@Before
	public void launch() {
		// Robolectric keeps static fields between tests and deletes each test's external storage,
		// where one process on a device would start afresh with no game folders.
		Globals.IsInitializedApp = false;
		Globals.HasRequestedExitApp = false;
		// Deleted deepest first (file, Levels, main folder), because File.delete removes a
		// directory only when it is empty.
		for (String path : new String[] {Globals.CustomLevelsPath, Globals.LevelsFolder, Globals.MainFolder})
			new File(path).delete();
		// Recreates only the parent, so at launch just the game folders themselves are missing.
		new File(Globals.MainFolder).getParentFile().mkdirs();
		// setup() runs create, start, resume and visible, so each test begins with the activity
		// resumed and the banner already resumed.
		controller = Robolectric.buildActivity(FlowFrenzyActivity.class).setup();
		activity = controller.get();
	}

	private static String log(String tag) {
		StringBuilder all = new StringBuilder();
		// Each message is followed by a newline, so an empty result means nothing was logged under
		// that tag since the last clear.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			all.append(item.msg).append('\n');
		return all.toString();
	}

	private Intent nextStarted() {
		// Each call takes one intent off the recorded queue, so consecutive calls return the
		// started intents in order.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void launchInitialisesTheAppAndShowsTheBanner() {
		assertTrue(new File(Globals.LevelsFolder).isDirectory());
		assertEquals("1.0.0", Globals.VersionName);
		assertNotNull(FlowFrenzyActivity.mGLView);
		// One load from AdManager.onCreate and one resume from onStart; loading the exit
		// interstitial logs nothing.
		assertEquals("banner load\nbanner resume\n", log("Ads"));
	}

	@Test
	public void startAndStopReachAnalyticsAndTheBanner() {
		controller.pause().stop();
		// getLocalClassName drops the package, so the activity is logged as FlowFrenzyActivity.
		assertEquals("activityStart FlowFrenzyActivity\nactivityStop FlowFrenzyActivity\n", log("EasyTracker"));
		assertTrue(log("Ads").endsWith("banner pause\n"));
	}

	@Test
	public void resumeInitialisesThePlusOneButton() {
		assertEquals("https://market.android.com/details?id=slide.flowFrenzy", FlowFrenzyActivity.mPlusOneButton.url);
	}

	@Test
	public void nativeCallsAreQueuedForTheGLView() {
		QueueView view = new QueueView(activity);
		FlowFrenzyActivity.mGLView = view;
		controller.windowFocusChanged(true);
		FlowFrenzyActivity.CPlusOnInstallSafe();
		// Between them, the focus change and CPlusOnInstallSafe must queue exactly two events on
		// the replaced view.
		assertEquals(2, view.queued.size());
		for (Runnable r : view.queued)
			r.run();

		FlowFrenzyActivity.mGLView = null;
		// With no GL view the call must not throw; the test passes as long as nothing does.
		FlowFrenzyActivity.CPlusOnInstallSafe();
	}

	@Test
	public void purchaseResultWithNothingOwnedKeepsAds() {
		activity.onActivityResult(InAppBillingManager.REQUEST_CODE_PURCHASE, Activity.RESULT_OK, null);
		assertFalse(SlideUtil.GetPrefBool("AdsRemoved", false));
		// The purchase result is handled by billing, and the empty Session log shows it did not
		// also reach the Facebook session.
		assertEquals("", log("Session"));
	}

	@Test
	public void ownedRemoveAdsTurnsOffAdsAtTheNextLaunch() {
		BillingService.setOwned(InAppBillingManager.PRODUCT_REMOVE_ADS, true);
		try {
			activity.onActivityResult(InAppBillingManager.REQUEST_CODE_PURCHASE, Activity.RESULT_OK, null);
		} finally {
			// The owned set is static, so it is cleared in finally even if the result handling
			// throws.
			BillingService.setOwned(InAppBillingManager.PRODUCT_REMOVE_ADS, false);
		}
		assertTrue(SlideUtil.GetPrefBool("AdsRemoved", false));
		ShadowLog.clear();
		// A second launch reads AdsRemoved at creation, and the cleared log shows no banner call
		// at all.
		launch();
		assertEquals("", log("Ads"));
		activity.onBackPressed();
		// With no exit ad, the first back press already finishes the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void otherResultsGoToFacebook() {
		// 9000 is not REQUEST_CODE_PURCHASE (10001), so billing returns false; 64206 then reaches
		// the Facebook session, which opens on RESULT_OK.
		assertFalse(InAppBillingManager.handleActivityResult(9000, Activity.RESULT_OK, null));
		activity.onActivityResult(64206, Activity.RESULT_OK, null);
		assertEquals("opened\n", log("Session"));
	}

	@Test
	public void configurationChangeHidesTheBanner() {
		controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
		assertEquals(View.GONE, activity.findViewById(R.id.m_banner).getVisibility());
	}

	@Test
	public void firstBackPressShowsTheExitAdAndTheSecondLeaves() {
		activity.onBackPressed();
		// The first press shows the loaded interstitial and sets HasRequestedExitApp, so the
		// activity stays.
		assertFalse(activity.isFinishing());
		assertTrue(log("Ads").endsWith("interstitial show\n"));
		// show() left the interstitial unloaded, so AdManager.onBackPressed now returns false and
		// the activity finishes.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void destroyTearsDownAndEndsTheProcess() {
		controller.pause().stop().destroy();
		assertTrue(log("BillingService").endsWith("disconnect\n"));
		assertTrue(log("Ads").endsWith("banner destroy\n"));
		// ShadowProcess only records the kill, so the test process keeps running.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void plusOnePanelSlidesInAndOut() {
		FlowFrenzyActivity.ShowGPlus();
		// Advances the main looper clock by two seconds so the slide and its delayed visibility
		// change complete.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, FlowFrenzyActivity.m_llPlusOne.getVisibility());
		FlowFrenzyActivity.HideGPlus();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals(View.INVISIBLE, FlowFrenzyActivity.m_llPlusOne.getVisibility());
		assertEquals(View.INVISIBLE, FlowFrenzyActivity.mPlusOneButton.getVisibility());
	}

	@Test
	public void hourglassShowsAndHidesTheProgressBar() {
		SlideUtil.ShowHourglass(true);
		assertEquals(View.VISIBLE, FlowFrenzyActivity.m_progressBar.getVisibility());
		SlideUtil.ShowHourglass(false);
		assertEquals(View.GONE, FlowFrenzyActivity.m_progressBar.getVisibility());
	}

	@Test
	public void customLevelsAreWrittenAndReadBack() {
		SlideUtil.WriteCustomLevels("level 1");
		// The text is read back line by line, with the platform separator added after each line,
		// including the last.
		assertEquals("level 1" + System.lineSeparator(), SlideUtil.ReadCustomLevels());
	}

	@Test
	public void filesAndFolders() {
		String folder = SlideUtil.GetPath("/Test");
		assertTrue(SlideUtil.EnsureDirectory(folder).isDirectory());
		SlideUtil.WriteFile(folder + "/a.txt", "one\ntwo");
		// Read as text, "one\ntwo" gains a separator after its last line; read as bytes it comes
		// back unchanged.
		assertEquals("one\ntwo\n".replace("\n", System.lineSeparator()), SlideUtil.ReadFile(folder + "/a.txt"));
		assertArrayEquals("one\ntwo".getBytes(), SlideUtil.ReadFile(new File(folder, "a.txt")));
		// A missing file yields an empty string or an empty array instead of an exception.
		assertEquals("", SlideUtil.ReadFile(folder + "/missing.txt"));
		assertEquals(0, SlideUtil.ReadFile(new File(folder, "missing.txt")).length);
	}

	@Test
	public void preferencesOfEachKind() {
		SlideUtil.SetPrefString("s", "text");
		SlideUtil.SetPrefInt("i", 3);
		SlideUtil.SetPrefLong("l", 4L);
		SlideUtil.SetPrefBool("b", true);
		assertEquals("text", SlideUtil.GetPrefString("s", ""));
		assertEquals(3, SlideUtil.GetPrefInt("i", 0));
		assertEquals(4L, SlideUtil.GetPrefLong("l", 0L));
		assertTrue(SlideUtil.GetPrefBool("b", false));
		// An absent key returns the given default, here 7.
		assertEquals(7, SlideUtil.GetPrefInt("missing", 7));
	}

	@Test
	public void storeLinksAndInstalledApps() {
		// An empty package name falls back to the app's own package.
		SlideUtil.GoToGooglePlayLink("");
		assertEquals("market://details?id=slide.flowFrenzy", nextStarted().getDataString());
		SlideUtil.GoToGooglePlayLink("other.game");
		assertEquals("market://details?id=other.game", nextStarted().getDataString());
		SlideUtil.OpenURL("https://example.com/");
		assertEquals("https://example.com/", nextStarted().getDataString());
		assertTrue(SlideUtil.CheckAppInstalled("slide.flowFrenzy"));
		assertFalse(SlideUtil.CheckAppInstalled("missing.app"));
	}

	@Test
	public void mailAttachesCustomLevelsWhenTheyExist() {
		SlideUtil.GiveFeedback();
		Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Flow Frenzy Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		SlideUtil.BecomeLevelDesigner();
		// Before any custom levels exist, the level designer mail carries no attachment.
		assertFalse(((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).hasExtra(Intent.EXTRA_STREAM));
		SlideUtil.WriteCustomLevels("level 1");
		SlideUtil.BecomeLevelDesigner();
		mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Flow Frenzy Level Designer", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// Once the file exists, the mail's stream points at the custom levels file.
		assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/Levels/CustomLevels.txt"));
	}

	@Test
	public void analyticsViewAndEvent() {
		SlideUtil.AnalyticsRecordView("menu");
		SlideUtil.AnalyticsRecordEvent("solved");
		// The event arrives as category/action/label/value, with the value logged as 0.
		assertTrue(log("EasyTracker").endsWith("view menu\nevent gameplay/action/solved/0\n"));
	}

	@Test
	public void exceptionsKeepOnlyTheGamesFrames() {
		String trace = SlideUtil.Stack2String(new RuntimeException("boom"));
		// The trace starts at the test method, and JUnit's frames are filtered out.
		assertTrue(trace.startsWith("java.lang.RuntimeException: boom\n\tat slide.flowFrenzy.FlowFrenzyTest."));
		assertFalse(trace.contains("org.junit"));
		SlideUtil.LogException("tag", "info", null);
		// With a null exception, the info message is logged, followed by "Exception occurred".
		assertEquals("info\nException occurred\n", log("tag"));
	}

	@Test
	@Config(qualifiers = "xlarge-hdpi")
	public void deviceMetrics() {
		// xlarge-hdpi gives density 1.5, so 10 dp becomes 15 px.
		assertEquals(15, SlideUtil.DPtoPX(10));
		assertTrue(SlideUtil.IsTablet(activity));
		assertEquals(7.5f, SlideUtil.GetDeviceSizeInches(), 0.01f);
	}

	@Test
	public void textAndTime() {
		assertEquals("abcd", SlideUtil.TextRemoveChars("abcdef", 2));
		// Removing 2 from "abcdef" gives "abcd", but "ab", no longer than the count, comes back
		// unchanged.
		assertEquals("ab", SlideUtil.TextRemoveChars("ab", 2));
		Date start = new Date(0);
		// From epoch 0: one day is 86,400,000 ms, two hours 7,200,000 ms, three minutes 180,000
		// ms.
		assertEquals(86400000L, SlideUtil.AddDays(start, 1).getTime());
		assertEquals(7200000L, SlideUtil.AddHours(start, 2).getTime());
		assertEquals(180000L, SlideUtil.AddMinutes(start, 3).getTime());
	}
}
