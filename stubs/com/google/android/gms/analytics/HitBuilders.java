// Stand-in for Google Analytics' HitBuilders: an app view hit as a map of its fields.
package com.google.android.gms.analytics;

import java.util.Collections;
import java.util.Map;

public class HitBuilders {
	public static class AppViewBuilder {
		public Map<String, String> build() {
			return Collections.singletonMap("type", "appview");
		}
	}
}
