// Stand-in for Google Mobile Ads' AdListener: the calls that the AdView stand-in makes.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
