package com.android.metawrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.ads.AdView;
import com.nordano.galaxyjumper.demo.GalaxyJumperActivity;
import com.nordano.galaxyjumper.demo.R;

import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private ActivityController<GalaxyJumperActivity> game;
	/**
	 * Holds the GL view at index 0 and the ad banner at index 1.
	 */
	private FrameLayout parent;
	private MetaGLSurfaceView view;

	@Before
	public void launch() throws Exception {
		// The services' statics outlive a test: each one starts with no Localytics session.
		field(MetaAndroidServices.class, "localyticsSession").set(null, null);
		game = Robolectric.buildActivity(GalaxyJumperActivity.class).setup();
		parent = (FrameLayout) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
		view = (MetaGLSurfaceView) parent.getChildAt(0);
	}

	@Test
	public void launchSetsUpTheWindowViewsServicesAndSound() throws Exception {
		GalaxyJumperActivity activity = game.get();
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		assertEquals(dm.widthPixels, MetaAndroidServices.getScreenWidth());
		assertEquals(dm.heightPixels, MetaAndroidServices.getScreenHeight());
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
		assertEquals("Galaxy Jumper", activity.getString(R.string.app_name));
		assertEquals("Galaxy Jumper", activity.getString(com.android.metawrapper.R.string.app_name));
		// Reflection reads SoundManager's private pool and the pool's attributes, since SoundPool
		// exposes no getter for its stream.
		SoundPool pool = (SoundPool) field(SoundManager.class, "soundPool").get(null);
		AudioAttributes attributes = (AudioAttributes) field(SoundPool.class, "mAttributes").get(pool);
		assertEquals(AudioManager.STREAM_MUSIC, attributes.getVolumeControlStream());
	}

	@Test
	public void bannerSpansTheWidthAtTheBottomAndRequestsTheKeywords() {
		assertEquals(2, parent.getChildCount());
		AdView banner = (AdView) parent.getChildAt(1);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
		int width = MetaAndroidServices.getScreenWidth();
		assertEquals(width, params.width);
		// The 320x50 banner is scaled to the screen width, e.g. width 480 gives 480 / 320 = 1.5
		// and a height of (int) 75.0 = 75.
		assertEquals((int) (50 * (width / 320.0f)), params.height);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER, params.gravity);
		// The first line comes from the AdView constructor and the second from loadAd, which
		// prints the request's keywords in the order they were added.
		assertEquals(Arrays.asList("banner 320x50 for YOUR_ADMOB_PUBLISHER_ID",
				"load keywords [online games gaming puzzle brain fun smart logic money rich kids children business auto cars drinks]"),
				log("AdMob"));
	}

	@Test
	public void flurrySessionFollowsStartAndStop() {
		// The session start is logged during setup; stopping the activity logs its end.
		game.pause().stop();
		assertEquals(Arrays.asList("start session YOUR_FLURRY_API_KEY", "end session"), log("Flurry"));
	}

	@Test
	public void rendererDrivesTheEngine() throws Exception {
		// The renderer calls are queued as the GL thread would make them. 200x100 differs from the
		// screen size, so setSize shows the values passed, while init gets the screen size and
		// language.
		view.queueEvent(() -> {
			view.mRenderer.onSurfaceCreated(null, null);
			view.mRenderer.onSurfaceChanged(null, 200, 100);
			view.mRenderer.onDrawFrame(null);
		});
		// The first resume() comes from the activity's resume during setup.
		assertEquals(Arrays.asList("resume()", "init(" + MetaAndroidServices.getScreenWidth() + ", "
				+ MetaAndroidServices.getScreenHeight() + ", " + Locale.getDefault().getLanguage() + ")",
				"setSize(200, 100)", "step()"), engine());
	}

	@Test
	public void touchesReachTheEngineAsPointerOne() throws Exception {
		// x is 10 + action: DOWN 0, UP 1, MOVE 2 and CANCEL 3 give 10, 11, 12 and 13.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP,
				MotionEvent.ACTION_CANCEL })
			assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10 + action, 20, 0)));
		// Up and cancel each send a last move at their position before the end, e.g. UP gives
		// touchMoved(1, 11.0, 20.0) and then touchEnded(1).
		assertEquals(Arrays.asList("resume()", "touchBegan(1, 10.0, 20.0)", "touchMoved(1, 12.0, 20.0)",
				"touchMoved(1, 11.0, 20.0)", "touchEnded(1)", "touchMoved(1, 13.0, 20.0)", "touchEnded(1)"), engine());
	}

	@Test
	public void onlyTheSixGameKeysReachTheEngine() throws Exception {
		GalaxyJumperActivity activity = game.get();
		// The back key (4) and d-pad left (21) are consumed on press and release; A below is
		// passed on and never logged.
		for (int code : new int[] { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_LEFT }) {
			assertTrue(activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code)));
			assertTrue(activity.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code)));
		}
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		assertEquals(Arrays.asList("resume()", "keyDown(4)", "keyUp(4)", "keyDown(21)", "keyUp(21)"), engine());
	}

	@Test
	public void pauseAndResumeReachLocalyticsOnlyOnceStarted() throws Exception {
		// Before startLocalytics there is no session, so this pause and resume log nothing under
		// Localytics.
		game.pause().resume();
		assertEquals(Arrays.asList(), log("Localytics"));
		MetaAndroidServices.startLocalytics("KEY");
		game.pause().resume();
		// The session's constructor, open and upload come from startLocalytics; the pause adds
		// close and upload, and the resume adds open.
		assertEquals(Arrays.asList("session KEY", "open", "upload", "close", "upload", "open"), log("Localytics"));
		assertEquals(Arrays.asList("resume()", "pause()", "resume()", "pause()", "resume()"), engine());
	}

	@Test
	public void destroyAndQuitAppFinishReleaseAndExitWithZero() throws Exception {
		// Destroying the activity exits with status 0 and leaves SoundManager with no pool.
		assertEquals(0, exitStatus(() -> game.pause().stop().destroy()));
		assertNull(field(SoundManager.class, "soundPool").get(null));
		// A new pool is made so that quitApp's release can be seen as well.
		SoundManager.init(game.get());
		assertEquals(0, exitStatus(MetaAndroidServices::quitApp));
		assertNull(field(SoundManager.class, "soundPool").get(null));
		// finish() appears once for each exit path.
		assertEquals(Arrays.asList("resume()", "pause()", "finish()", "finish()"), engine());
	}

	@Test
	public void assetsAreFoundInTheApk() throws Exception {
		assertTrue(MetaAndroidServices.assetExists("probe.bin"));
		long length = MetaAndroidServices.getAssetLength("probe.bin");
		byte[] bytes = new byte[(int) length];
		// The bytes are read straight from the APK file at the reported offset, not through the
		// asset manager.
		try (RandomAccessFile apk = new RandomAccessFile(MetaAndroidServices.getApkPath(), "r")) {
			apk.seek(MetaAndroidServices.getAssetOffset("probe.bin"));
			apk.readFully(bytes);
		}
		assertEquals("GALAXY", new String(bytes, "US-ASCII"));
		// A missing asset gives 0 for both its length and its offset rather than an error.
		assertFalse(MetaAndroidServices.assetExists("missing.bin"));
		assertEquals(0, MetaAndroidServices.getAssetLength("missing.bin"));
		assertEquals(0, MetaAndroidServices.getAssetOffset("missing.bin"));
		assertEquals(game.get().getFilesDir().getAbsolutePath(), MetaAndroidServices.getDocDir());
	}

	@Test
	public void openUrlStartsAViewIntentAndSwallowsFailures() {
		MetaAndroidServices.openURL("http://localhost/game");
		Intent intent = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://localhost/game", intent.getDataString());
		// A null URL must not throw and must start no activity.
		MetaAndroidServices.openURL(null);
		assertNull(shadowOf(game.get()).getNextStartedActivity());
	}

	@Test
	public void localyticsTagsEventsWithPairsOnlyOnceStarted() {
		// Events tagged before the session starts are dropped.
		MetaAndroidServices.logLocalyticsEvent("early");
		MetaAndroidServices.logLocalyticsEventWithParams("early", "a:1");
		MetaAndroidServices.startLocalytics("KEY");
		MetaAndroidServices.logLocalyticsEvent("plain");
		// The string is read as key:value pairs: "a:1:b:2:c" gives a=1 and b=2, and the trailing
		// unpaired c is left out; an empty string gives an empty map.
		MetaAndroidServices.logLocalyticsEventWithParams("pairs", "a:1:b:2:c");
		MetaAndroidServices.logLocalyticsEventWithParams("none", "");
		assertEquals(Arrays.asList("session KEY", "open", "upload", "event plain", "event pairs {a=1, b=2}",
				"event none {}"), log("Localytics"));
	}

	private List<String> engine() throws InterruptedException {
		// Engine calls are made on the view's queue, so the log is read only after the latch
		// queued behind them has fired; the assert fails if that takes over ten seconds.
		CountDownLatch done = new CountDownLatch(1);
		view.queueEvent(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		return log("nativelib");
	}

	private static List<String> log(String tag) {
		// Gives the messages logged under one tag, in logged order.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
		Field field = owner.getDeclaredField(name);
		// Lets the tests read and set private and static fields.
		field.setAccessible(true);
		return field;
	}

	// System.exit would end the test run: this records its status and stops the call there.
	@SuppressWarnings("removal")
	private static int exitStatus(Runnable quit) {
		SecurityManager old = System.getSecurityManager();
		int[] status = { -1 };
		// Every other permission check does nothing, so installing this manager and the calls the
		// test makes are not refused.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int code) {
				// The status is kept before throwing, since the throw stops System.exit from
				// ending the run.
				status[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try {
			quit.run();
		} catch (SecurityException expected) {
		} finally {
			// The previous manager is restored even when the call throws, so later tests run
			// without this one.
			System.setSecurityManager(old);
		}
		return status[0];
	}
}
