/*
 * Checks how AdsManager picks its two house ads from JSON. Apps already installed are skipped, the
 * ad0, ad1, … numbering must have no gaps, and a half-written entry ends the scan with a toast.
 * Disabling the manager, or passing no JSON, leaves both slots empty. DevicePackageManager makes
 * lookups of uninstalled packages throw, so a package counts as installed only if the test
 * installs it.
 */
package com.ralvenia.kidshospital;

import static com.ralvenia.kidshospital.AppRun.install;
import static com.ralvenia.kidshospital.AppRun.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** AdsManager's choice of house ads, on a device that answers for its installed apps. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.DevicePackageManager.class)
public class AdsManagerTest {

    /**
     * The Robolectric application, passed to each AdsManager as its context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Full entries ad0, ad1, ... for the packages; a null leaves a gap in the numbering. */
    private static JSONObject ads(String... packages) throws JSONException {
        // For example, ads("a", null, "c") writes the four ad0 keys and the four ad2 keys, and no
        // ad1 keys.
        JSONObject json = new JSONObject();
        for (int i = 0; i < packages.length; i++)
            if (packages[i] != null)
                json.put("ad" + i + "pkg", packages[i]).put("ad" + i + "Banner", "banner" + i)
                        .put("ad" + i + "large", "large" + i).put("ad" + i + "Rect", "rect" + i);
        return json;
    }

    /**
     * Compares package names, with null standing for an empty slot.
     */
    private static void assertAds(AdsManager manager, String ad1, String ad2) {
        assertEquals(ad1, manager.getAd1() == null ? null : manager.getAd1().getPackageName());
        assertEquals(ad2, manager.getAd2() == null ? null : manager.getAd2().getPackageName());
    }

    @Test
    public void theAppSkipsAdsOfInstalledApps() {
        // kidspuzzle comes first in the asset (MainActivityTest), so installing it moves both
        // slots one entry down.
        install("com.example.kidspuzzle");
        start();
        assertAds(MainActivity.adsManager, "com.example.kidscolors", "com.example.kidsabc");
        assertEquals("file:///android_asset/ads/colors_banner.png", MainActivity.adsManager.getAd1().getBannerImg());
    }

    @Test
    public void aThirdCandidateEndsTheScan() throws JSONException {
        // a and b fill the two slots and c ends the scan before ad3 is read, so ad3's missing
        // images cause no JSONException and no toast.
        JSONObject json = ads("a", "b", "c").put("ad3pkg", "d"); // ad3 lacks its images
        assertAds(new AdsManager(true, context, json), "a", "b");
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void numberingStopsAtTheFirstGap() throws JSONException {
        // No ad1 keys exist, so the scan stops after ad0 and never reaches c at ad2.
        assertAds(new AdsManager(true, context, ads("a", null, "c")), "a", null);
    }

    @Test
    public void aMissingKeyEndsTheScanAndKeepsFilledSlots() throws JSONException {
        JSONObject json = ads("a", "b");
        // Entry 1 now lacks a key. Its JSONException ends the scan with a toast, and slot 1 keeps
        // a.
        json.remove("ad1Rect");
        assertAds(new AdsManager(true, context, json), "a", null);
        assertEquals("JSONException Ads manager", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void disabledOrWithoutJsonItKeepsNone() throws JSONException {
        assertAds(new AdsManager(false, context, ads("a", "b")), null, null);
        // True with null JSON, which is what MainActivity passes when the asset fails, also keeps
        // nothing.
        assertAds(new AdsManager(true, context, null), null, null);
    }
}
