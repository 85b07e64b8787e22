// Stand-in for the AdMob SDK (play-services-ads is not served here, and an ad service is not
// rebuilt): only the members this app calls. No ad network is reachable, so no ad ever loads.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The network error code: the request could not reach an ad server. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
