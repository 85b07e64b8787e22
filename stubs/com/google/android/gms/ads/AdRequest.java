// Stand-in for the AdMob SDK (play-services-ads is not served here, and an ad service is not
// rebuilt): only the members this app calls. No ad network is reachable, so no ad ever loads.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
