/*
 * Checks two UtilMethods helpers: randLong's bounds, and isNetworkAvailable following the active
 * network.
 */
package com.ralvenia.kidshospital;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilMethodsTest {

    @Test
    public void randLongStaysInRangeAndNetworkFollowsTheActiveConnection() {
        // 1000 draws from (-3, 4) must all fall in -3..3, with the lower bound included and the
        // upper bound excluded.
        for (int i = 0; i < 1000; i++) {
            long r = UtilMethods.randLong(-3, 4);
            assertTrue(r >= -3 && r < 4);
        }

        // An unstarted activity is enough to reach the connectivity service.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network counts as available.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(UtilMethods.isNetworkAvailable(activity));
        // With no active network, the helper must report the network as unavailable.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(UtilMethods.isNetworkAvailable(activity));
    }
}
