/*
 * Hosts the game in a full-screen, portrait layout that holds the GL surface view, with a banner
 * ad pinned at the bottom, and relays lifecycle and selected key events to the wrapper classes.
 * Pause and resume go to MetaAndroidServices and then the view, and the analytics session follows
 * start and stop. Destruction shuts down the native side and sound before ending the process.
 * Menu, back and the four D-pad key events run on the renderer thread through the view's event
 * queue.
 */
package com.nordano.galaxyjumper.demo;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.metawrapper.MetaAndroidServices;
import com.android.metawrapper.MetaAndroidWrapperNativeLib;
import com.android.metawrapper.MetaGLSurfaceView;
import com.android.metawrapper.SoundManager;
import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class GalaxyJumperActivity extends Activity implements AdListener {
	
    public static String FlurryID = "YOUR_FLURRY_API_KEY";
    private AdView adMobView;
    /**
     * Passed as one keyword string to each ad request built by buildAdMobRequest.
     */
    private final String AD_KEYWORDS = "online games gaming puzzle brain fun smart logic money rich kids children business auto cars drinks";
    private AdRequest adMobRequest;
    private static final String ADMOB_PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";
    private final boolean AD_TESTING = false;
    
    private MetaGLSurfaceView view;
	
    @Override protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
    	FrameLayout parentView = new FrameLayout(this);
    	
    	// Must run before the view is created, because the renderer reads the screen width and
    	// height recorded here when its surface is created.
    	MetaAndroidServices.prepare(this);
    
        //
        // Hide the window title.
        //
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);	
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

        view = new MetaGLSurfaceView(this);
        
        parentView.addView(view);
        // The ad view is added after the GL view, so in the FrameLayout it draws on top of the
        // game.
        onCreateAds(parentView);
        setContentView(parentView);
        
        SoundManager.init(view.getContext());
    }
    @Override protected void onPause() {
        super.onPause();
        MetaAndroidServices.onPause();
        view.onPause();
    }

    @Override protected void onResume() {
        super.onResume();
        MetaAndroidServices.onResume();
        view.onResume();
    }

   
    @Override 
    public boolean onKeyUp(final int keyCode, KeyEvent msg) {

    	// These six keys are sent to the native side and consumed by returning true, so back and
    	// menu do not get their default handling. Any other key falls through to the superclass.
    	if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK ||
    		keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP ||
    		keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) 
    	{
            // keyCode is final so the Runnable can read it later when it runs on the renderer
            // thread.
            view.queueEvent(new Runnable() {
                public void run() {
                	MetaAndroidWrapperNativeLib.keyUp(keyCode);
                }});
            return true;
    	}
        return super.onKeyUp(keyCode, msg);
  }

 

    @Override 
    public boolean onKeyDown(final int keyCode, KeyEvent msg) {

    	// Same key set as onKeyUp, so each forwarded press has a matching forwarded release.
    	if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK ||
        		keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP ||
        		keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) 
        	{
                view.queueEvent(new Runnable() {
                    public void run() {
                    	MetaAndroidWrapperNativeLib.keyDown(keyCode);
                    }});
                return true;
        }
        
        return super.onKeyDown(keyCode, msg);
    }
    
    @Override protected void onDestroy() {
    	// Native cleanup runs first, then sound is released and System.exit(0) ends the process,
    	// so no static state carries over into a later launch.
    	MetaAndroidWrapperNativeLib.finish();
        super.onDestroy();
        SoundManager.release();
        System.runFinalization();
        System.exit(0);
    }
    
    @Override public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }

    /*
     * Flurry
     */
    
    /* Initialization of Flurry session */	
    @Override
    public void onStart() {
        super.onStart();
        // Opens the analytics session with FlurryID on each start, and onStop ends it, so sessions
        // cover the period the activity is visible.
        FlurryAgent.onStartSession(this, FlurryID);
    }
    
    @Override
    public void onStop() {
        super.onStop();

        FlurryAgent.onEndSession(this);
    }
    
    /*
     * Ads code
     */
    
    protected void onCreateAds(FrameLayout parentView) {
    	
		// Any exception while creating or placing the ad is caught and ignored, leaving the game
		// running without a banner.
		try {
			adMobView = new AdView(this, AdSize.BANNER, ADMOB_PUBLISHER_ID);
	        adMobView.setAdListener(this);
	        adMobRequest = buildAdMobRequest();
	        adMobView.loadAd(adMobRequest);

	        DisplayMetrics dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        int screenWidth = dm.widthPixels;
	        // Example: a 480 px wide screen gives scale 1.5 and a banner height of (int)(50 * 1.5)
	        // = 75 px, spanning the full width.
	        float scale = screenWidth / 320.0f;
	       
	        // the row height is scaled by the screen width relative to 320 px
	        int pix_height = (int)(50 * scale); /* default row height */
	        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, pix_height);
	        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
	        parentView.addView(adMobView, params);
		} catch (Exception e) {
			
		}
	}
    
    public AdRequest buildAdMobRequest()
    { 
        AdRequest adMobRequest = new AdRequest();
        adMobRequest.addKeyword(AD_KEYWORDS);
		    return adMobRequest;
    }

	/**
	 * The ad listener callbacks take no action.
	 */
	@Override
	public void onDismissScreen(Ad ad) {
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
	}

	@Override
	public void onLeaveApplication(Ad ad) {
	}

	@Override
	public void onPresentScreen(Ad ad) {
	}

	@Override
	public void onReceiveAd(Ad ad) {
	}
}
