// Stand-in for the AdMob SDK (play-services-ads is not served here, and an ad service is not
// rebuilt): only the members this app calls. No ad network is reachable, so no ad ever loads.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
