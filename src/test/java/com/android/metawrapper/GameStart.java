/*
 * Runs the game under Robolectric from the command line. It sets the activity up and brings the
 * renderer's surface up at screen size. It then turns each comma-separated event into a touch, a
 * key press or a pause or resume, and draws one frame after each. It waits for the view's queue
 * before returning.
 */
package com.android.metawrapper;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.nordano.galaxyjumper.demo.GalaxyJumperActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/*
 * GameStart
 * The start: Robolectric plays Android's part and this class the GL thread's,
 * which Robolectric lacks. It runs the game and feeds it the events given in
 * -Devents, such as "down 100 200,move 120 220,up 120 220,key 4,pause,resume".
************************************************************************/
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void play() throws InterruptedException {
		// Android log output goes to standard output, so the game's log lines show in the run.
		ShadowLog.stream = System.out;
		ActivityController<GalaxyJumperActivity> game = Robolectric.buildActivity(GalaxyJumperActivity.class).setup();
		ViewGroup content = game.get().findViewById(android.R.id.content);
		// The game's FrameLayout is the content's first child, and the GL view is that layout's
		// first child.
		MetaGLSurfaceView view = (MetaGLSurfaceView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		MyRenderer renderer = view.mRenderer;
		view.queueEvent(() -> {
			renderer.onSurfaceCreated(null, null);
			renderer.onSurfaceChanged(null, MetaAndroidServices.getScreenWidth(), MetaAndroidServices.getScreenHeight());
		});
		// With no events property the split gives one empty word, which the default case skips, so
		// only the surface setup runs.
		for (String event : System.getProperty("events", "").split(",")) {
			String[] word = event.trim().split(" +");
			switch (word[0]) {
			// down, move and up need x and y after the word, as in "down 100 200".
			case "down": touch(view, MotionEvent.ACTION_DOWN, word); break;
			case "move": touch(view, MotionEvent.ACTION_MOVE, word); break;
			case "up": touch(view, MotionEvent.ACTION_UP, word); break;
			case "key":
				int code = Integer.parseInt(word[1]);
				// A key is a numeric key code, sent as a press and then a release.
				game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
				game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
				break;
			case "pause": game.pause(); break;
			case "resume": game.resume(); break;
			// continue skips the frame draw below and moves on to the next event.
			default: continue;
			}
			view.queueEvent(() -> renderer.onDrawFrame(null));
		}
		CountDownLatch done = new CountDownLatch(1);
		// The latch is queued last, so its countdown shows the queue has reached the end; the wait
		// gives up after ten seconds.
		view.queueEvent(done::countDown);
		done.await(10, TimeUnit.SECONDS);
	}

	private static void touch(MetaGLSurfaceView view, int action, String[] word) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, Float.parseFloat(word[1]), Float.parseFloat(word[2]), 0));
	}
}
