/*
 * Runs the house ads from the real ads.json on a device with none of the advertised apps
 * installed. The house banner takes over from the failed AdMob banner on each screen and opens the
 * store. Without a market app, the banner falls back to the web store. The banner stays hidden
 * once every advertised app is installed. A list tap can start the large ad for a result, and its
 * result then starts the call.
 */
package com.ralvenia.kidshospital;

import static com.ralvenia.kidshospital.AppRun.chooser;
import static com.ralvenia.kidshospital.AppRun.install;
import static com.ralvenia.kidshospital.AppRun.list;
import static com.ralvenia.kidshospital.AppRun.open;
import static com.ralvenia.kidshospital.AppRun.tap;
import static com.ralvenia.kidshospital.AppRun.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The house ads from ads.json, on a device that has none of the advertised apps. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.DevicePackageManager.class)
public class HouseAdsTest {

    /**
     * kidspuzzle is the asset's first entry (MainActivityTest), so it is the ad that banners and
     * the large ad point to.
     */
    private static final String STORE = "market://details?id=com.example.kidspuzzle";

    /** AdMob's banner fails on every screen that has one, so the house banner takes its place. */
    private static void assertHouseBanner(Activity screen) {
        View adView = screen.findViewById(R.id.adView);
        // Some screens have no AdMob view at all, hence the null check. Where one exists, it must
        // be gone after its failed load.
        assertTrue(adView == null || adView.getVisibility() == View.GONE);
        View banner = screen.findViewById(R.id.myBanner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The tap must start a view intent carrying the market URI of ad 1.
        banner.performClick();
        assertEquals(Uri.parse(STORE), shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void everyScreenShowsTheHouseBannerWhenAdMobFails() {
        // Gives each source a duration so that the call screen's player can start during setup.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        GirlOrBoyActivity chooser = chooser();
        assertHouseBanner(chooser);
        GirlActivity girl = tap(chooser, R.id.girlBtn, GirlActivity.class);
        assertHouseBanner(girl);
        BoyActivity boy = tap(chooser, R.id.boyBtn, BoyActivity.class);
        assertHouseBanner(boy);
        BehaviorListActivity list = tap(boy, R.id.goodBoyBtn, BehaviorListActivity.class);
        assertHouseBanner(list);
        // The call is opened straight from an intent, because a list tap may start the large ad
        // first.
        Intent call = new Intent(list, CallActivity.class).putExtra("fileName", "audio_files/good_boy/1_1_1.mp3");
        assertHouseBanner(open(call, CallActivity.class));
    }

    @Test
    public void withoutMarketAppTheBannerOpensTheWebStore() {
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so the market URI fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.kidspuzzle"));
        // Only the web URI gets a resolving activity, so the fallback start succeeds.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);

        GirlOrBoyActivity chooser = chooser();
        chooser.findViewById(R.id.myBanner).performClick();
        assertEquals(web.getData(), shadowOf(chooser).getNextStartedActivity().getData());
    }

    @Test
    public void withNoAdToShowTheBannerStaysHidden() {
        // With all three advertised packages installed, AdsManager keeps no ad, so the banner
        // stays GONE.
        install("com.example.kidspuzzle");
        install("com.example.kidscolors");
        install("com.example.kidsabc");
        GirlOrBoyActivity chooser = chooser();
        assertEquals(View.GONE, chooser.findViewById(R.id.myBanner).getVisibility());
    }

    @Test
    public void theLargeAdShowsBetweenCallsAndClosingItStartsTheCall() throws Exception {
        BehaviorListActivity list = list(R.id.girlBtn, GirlActivity.class, R.id.goodGirlBtn);
        // Tapping item 1 starts MyAdActivity for a result instead of the call.
        tapItem(list, 1);
        Intent adIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        MyAdActivity ad = open(adIntent, MyAdActivity.class);
        ad.findViewById(R.id.largeImg).performClick();
        assertEquals(Uri.parse(STORE), shadowOf(ad).getNextStartedActivity().getData());
        ad.findViewById(R.id.closeBtn).performClick();
        assertTrue(ad.isFinishing());
        // Feeding the cancelled result back runs the list's callback, which starts the call for
        // item 1, that is 2_1_2.mp3.
        shadowOf(list).receiveResult(adIntent, Activity.RESULT_CANCELED, null);
        Intent call = shadowOf(list).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("audio_files/good_girl/2_1_2.mp3", call.getStringExtra("fileName"));

        // The only ad here has no large image, so tapping item 0 must start its call directly with
        // no large ad in between.
        JSONObject noLargeImage = new JSONObject().put("ad0pkg", "p").put("ad0Banner", "b")
                .put("ad0large", "").put("ad0Rect", "r");
        MainActivity.adsManager = new AdsManager(true, list, noLargeImage);
        assertEquals("audio_files/good_girl/2_1_1.mp3", tapItem(list, 0).getStringExtra("fileName"));
    }
}
