// Stand-in for the Localytics analytics SDK, which can't be had here. It sends nothing anywhere:
// it reports the session and each tagged event through android.util.Log.
package com.localytics.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class LocalyticsSession {
	private static final String TAG = "Localytics";

	public LocalyticsSession(Context context, String key) {
		Log.i(TAG, "session " + key);
	}

	public void open() {
		Log.i(TAG, "open");
	}

	public void close() {
		Log.i(TAG, "close");
	}

	public void upload() {
		Log.i(TAG, "upload");
	}

	public void tagEvent(String event) {
		Log.i(TAG, "event " + event);
	}

	public void tagEvent(String event, Map<String, String> attributes) {
		Log.i(TAG, "event " + event + " " + attributes);
	}
}
