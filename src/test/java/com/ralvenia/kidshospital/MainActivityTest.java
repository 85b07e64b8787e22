/*
 * Checks MainActivity's start. It reads ads.json, loads the shared font and, with no advertised
 * app installed, fills the ad slots with the asset's first two entries. The start button then
 * opens the girl-or-boy screen.
 */
package com.ralvenia.kidshospital;

import static com.ralvenia.kidshospital.AppRun.start;
import static com.ralvenia.kidshospital.AppRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * DevicePackageManager reports no app as installed, so neither of the first two entries is
 * skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.DevicePackageManager.class)
public class MainActivityTest {

    @Test
    public void startBuildsHouseAdsFromTheJsonAndOpensTheChoice() {
        MainActivity main = start();

        assertTrue(GlobalVariables.jsonReadSuccess);
        assertNotNull(GlobalVariables.hekayaFont);
        assertEquals("com.example.kidspuzzle", MainActivity.adsManager.getAd1().getPackageName());
        assertEquals("com.example.kidscolors", MainActivity.adsManager.getAd2().getPackageName());
        tap(main, R.id.startBtn, GirlOrBoyActivity.class);
    }
}
