// Stand-in for the AdMob SDK (play-services-ads is not served here, and an ad service is not
// rebuilt): only the members this app calls. No ad network is reachable, so no ad ever loads.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/** Never loads: load answers with a failure, so no instance is ever handed out. */
public class InterstitialAd {
    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() ->
                loadCallback.onAdFailedToLoad(new LoadAdError(
                        LoadAdError.ERROR_CODE_NETWORK_ERROR, "No ad network is reachable")));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null)
            callback.onAdFailedToShowFullScreenContent(new AdError(0, "No ad network is reachable"));
    }
}
