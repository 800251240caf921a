/*
 * Sends one screen-view hit to Google Analytics for an activity, using the app tracker held by the
 * application object.
 */
package velraria.henshinbelt.krmeteor.util;

import android.app.Activity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsRequest {
	public static void setRequestAnalytics(Activity activity, String name) {
		Tracker tracker = ((AppController) activity.getApplication()).getTracker(AppController.TrackerName.APP_TRACKER);
		// Appending an empty string turns a null name into the text "null".
		tracker.setScreenName(name+"");
		tracker.send(new HitBuilders.AppViewBuilder().build());
		tracker.enableAdvertisingIdCollection(true);
	}
}
