// Stand-in for the legacy AdMob SDK's banner view. No ad service is reached: the view stays
// empty, reports its size, publisher id and each request through android.util.Log, and tells
// its listener that the request went unfilled.
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdView extends View implements Ad {
	private static final String TAG = "AdMob";

	private AdListener listener;

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
		Log.i(TAG, "banner " + size + " for " + publisherId);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i(TAG, "load " + request);
		if (listener != null)
			listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
	}
}
