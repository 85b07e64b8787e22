/*
 * Turns a JSON object of numbered ad entries into at most two house ads, skipping any entry whose
 * package is already installed on the device. The constructor stores the enable flag, the JSON and
 * the package manager, then scans once through setAdsData. A JSONException during that scan is
 * logged and shown as a toast, and any ads picked before the error are kept. Other screens read
 * the results through getAd1, getAd2 and isAdsEnabled.
 */
package com.ralvenia.kidshospital;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsManager {

    private MyAd ad1, ad2;
    private final JSONObject jsonObject; // holds the ads data
    /**
     * Overwritten by the constructor argument; when it is false the scan is skipped, so ad1 and
     * ad2 stay null.
     */
    private boolean isMyAdsEnabled = true; // this flag is for developer to disable or enable our ads
    private final PackageManager packageManager;

    public AdsManager(boolean isAdsEnabled, Context context, JSONObject jObject) {
        super();

        Log.i("MyLog", "Ads Manager running");

        isMyAdsEnabled = isAdsEnabled;
        jsonObject = jObject;
        packageManager = context.getPackageManager();
        try {
            setAdsData();
        }
        catch (JSONException e) {
            Log.e("MyLog", "JSONException: " + e.getMessage());
            Toast.makeText(context, "JSONException Ads manager", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Entry i is read from keys such as ad0pkg, ad0Banner, ad0large and ad0Rect, and the scan runs
     * while the next pkg key exists, so numbering must start at 0 with no gaps. For example, with
     * ad0 installed and ad1, ad2 and ad3 not installed, ad1 gets entry 1, ad2 gets entry 2, and
     * entry 3 ends the scan. If a pkg key exists but one of its sibling keys is missing, getString
     * throws and the scan stops.
     */
    private void setAdsData() throws JSONException {
        if (jsonObject == null)
            return;

        if (!isMyAdsEnabled)
            return;

        int i = 0;
        while (jsonObject.has("ad" + i + "pkg")) {

            String packageStr = jsonObject.getString("ad" + i + "pkg");
            String bannerStr = jsonObject.getString("ad" + i + "Banner");
            String largeStr = jsonObject.getString("ad" + i + "large");
            String rectangleStr = jsonObject.getString("ad" + i + "Rect");

            Log.i("MyLog", "Ads Manager package: " + packageStr);

            MyAd ad = new MyAd(packageStr, bannerStr, largeStr, rectangleStr);

            if (!isPackageInstalled(packageStr)) {
                if (ad1 == null) {
                    ad1 = ad;
                    Log.i("MyLog", "Ads Manager ad1: " + packageStr);
                }
                else {
                    if (ad2 == null) {
                        ad2 = ad;
                        Log.i("MyLog", "Ads Manager ad2: " + packageStr);
                    }
                    else {
                        Log.i("MyLog", "Ads Manager ads are full now!");
                        return;
                    }
                }
            }
            else
                Log.i("MyLog", "Ads Manager this package installed");

            i++;
        }
    }


    public MyAd getAd1() {
        return ad1;
    }

    public MyAd getAd2() {
        return ad2;
    }

    public boolean isAdsEnabled() {
        return isMyAdsEnabled;
    }


    /**
     * getPackageGids throws NameNotFoundException for an unknown package, and that case is read as
     * not installed.
     */
    private boolean isPackageInstalled(String packageName) {
        try {
            packageManager.getPackageGids(packageName);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
