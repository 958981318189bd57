/*
 * Stand-in for the ad service's listener: the game overrides these and the stand-ins never call
 * them.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
