// Stand-in for the AdBuddiz interstitial SDK: it logs that an interstitial was asked for and shows nothing.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.util.Log;

public class AdBuddiz {
	public static void setLogLevel(AdBuddizLogLevel logLevel) {
	}

	public static void setPublisherKey(String publisherKey) {
	}

	public static void cacheAds(Activity activity) {
	}

	public static void showAd(Activity activity) {
		Log.i("AdBuddiz", "interstitial asked for by " + activity.getClass().getSimpleName());
	}

	public static void onDestroy() {
	}
}
