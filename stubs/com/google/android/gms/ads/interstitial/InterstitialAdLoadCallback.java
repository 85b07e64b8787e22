// Stand-in for the AdMob SDK (play-services-ads is not served here, and an ad service is not
// rebuilt): only the members this app calls. No ad network is reachable, so no ad ever loads.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
