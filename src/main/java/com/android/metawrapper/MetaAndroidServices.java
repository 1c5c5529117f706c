package com.android.metawrapper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.localytics.android.LocalyticsSession;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/*
 * MetaAndroidServices
 * This class has all of the functions that can be called from the
 * native side, as this works like a wrapper.
 * The JNI calls the functions in this class and converts to proper
 * parameters
************************************************************************/
public class MetaAndroidServices {
	/**
	 * Set only by prepare(). Every other method here reads it, so they throw NullPointerException
	 * if prepare() has not run.
	 */
	private static Activity activity;					// the current activity
	private static int screenWidth;						// screen width
	private static int screenHeight;					// screen height
	private static LocalyticsSession localyticsSession =null;  // localytics
	/**
	 * prepare() is called to initialize the activity (currently has
	 * screen configuration code)
	 * @param _activity the activity
	 */
	public static void prepare(Activity _activity) {
		activity = _activity;
		 DisplayMetrics dm = new DisplayMetrics();
		 activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		 screenWidth = dm.widthPixels;
		 screenHeight = dm.heightPixels;
	}

	public static int getScreenWidth()
	{
		return screenWidth;
	}
	
	public static int getScreenHeight()
	{
		return screenHeight;
	}
	
	/**
	 * assetExists() - Called from the native side to see if
	 * 	a specific asset file exists
	 * @param name the filename
	 * @return true/false
	 */
	public static boolean assetExists(String name){
	    // Opening and closing a descriptor is the existence test. openFd also throws for an asset
	    // stored compressed, so such a file reports false too.
	    try{
	        activity.getAssets().openFd(name).close();
	        return true;
	    } catch(java.io.IOException exc){
	        return false;   
	    }
	}

	/**
	 * openURL() opens an external URL by switching activities
	 * @param hyperlink the url string
	 */
	public static void openURL(String hyperlink){
		// Any failure, including no app to handle the URL, is swallowed and the call just returns.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, 
		            Uri.parse(hyperlink));
			activity.startActivity(intent);			
		}
		catch (Exception e)
		{
		}
	}
	
	
	public static String getApkPath()
	{
		return activity.getApplicationInfo().sourceDir;
	}
	
	public static String getDocDir()
	{
		return activity.getFilesDir().getAbsolutePath();
	}
	
	/**
	 * getAssetLength() returns the length of an asset
	 * @param name	the filename
	 * @return	length of the file in bytes
	 */
	public static long getAssetLength(String name)
	{
		// On IOException this stays 0, so a missing asset and an empty one look the same to the
		// caller.
		long res = 0;
		AssetFileDescriptor fd;
		try {
			fd = activity.getAssets().openFd(name);
			res = fd.getLength();
			fd.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * quitApp() terminates the application
	 */
	public static void quitApp()
	{
		// Native teardown runs before sound release. System.exit(0) ends the process, so nothing
		// after this call runs.
		MetaAndroidWrapperNativeLib.finish();
		SoundManager.release();
        System.runFinalization();
        System.exit(0);
	}
	
	/**
	 * getAssetOffset() - offset of an asset in the APK
	 * @param name	the filename
	 * @return	the offset
	 */
	public static long getAssetOffset(String name)
	{
		// Stays 0 on failure, which can't be told apart from an asset at the start of the file.
		long res = 0; 
		AssetFileDescriptor fd;
		try {
			fd = activity.getAssets().openFd(name);
			res = fd.getStartOffset();
			fd.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/*
	 * All localytics methods
	 */
	public static void startLocalytics(String key)
	{
		// Until this runs the session is null and the tag, onResume and onPause calls skip it.
		localyticsSession = new LocalyticsSession(activity.getApplicationContext(), key);  // Context used to access device resources
		localyticsSession.open();
		localyticsSession.upload();
	}
	
	public static void logLocalyticsEvent(String msg)
	{
		if (localyticsSession != null)
		localyticsSession.tagEvent(msg); // Tag events as they occur
	}
	
	// opt holds "key:value:key:value..." pairs
	public static void logLocalyticsEventWithParams(String msg, String opt)
	{
		Map<String, String> values = new HashMap<String, String>();
		
		// For example, "a:1:b:2:c" gives {a=1, b=2}: a trailing odd key is dropped and a repeated
		// key keeps its last value. An empty opt gives no pairs. A null opt throws here, even when
		// no session exists.
		String[] vals = opt.split(":");
		for (int i = 0; i < vals.length/2; i++)
			values.put(vals[2*i], vals[2*i + 1]);
		if (localyticsSession != null)
		localyticsSession.tagEvent(msg, values); // Tag events as they occur
	}
	
	public static void onResume() {
		if (localyticsSession != null)
		{
		localyticsSession.open(); // Open the Localytics session
		}
		SoundManager.onResume();
	}
	
	public static void onPause() {
		if (localyticsSession != null)
		{
	    // Closes and uploads on every pause. onResume reopens the same session.
	    localyticsSession.close();
	    localyticsSession.upload();
		}
		SoundManager.onPause();
  }
	
}
