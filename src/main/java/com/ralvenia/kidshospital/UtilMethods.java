/*
 * Static helpers: one draws a random long from a half-open range, the other asks the connectivity
 * service whether an active network is connected.
 */
package com.ralvenia.kidshospital;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.Random;

public class UtilMethods {
    /**
     * Result lies in [min, max): with min 5 and max 10 the remainder's magnitude is 0 to 4, giving
     * 5 to 9. Equal bounds divide by zero and throw.
     */
    public static long randLong(long min, long max) {
        long randomLong = new Random().nextLong();
        // keep the offset non-negative so the result stays at or above min
        return Math.abs(randomLong % (max - min)) + min;
    }

    public static boolean isNetworkAvailable(Activity act) {
        ConnectivityManager cm = (ConnectivityManager)
                act.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network yields null, which counts as offline.
        boolean res = netInfo != null && netInfo.isConnected();
        Log.i("isOnline", "" + res);
        return res;
    }
}
