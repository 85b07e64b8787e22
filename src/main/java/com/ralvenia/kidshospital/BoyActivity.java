/*
 * Lets the user choose good boy or naughty boy. Each choice writes GlobalVariables.isGood and
 * opens BehaviorListActivity with its own slide, which BehaviorListActivity mirrors on exit by
 * checking the same flag. The bottom banner tries an AdMob AdView first: on success the house
 * banner is hidden, and on failure the AdView is hidden and the house banner from the first ad in
 * MainActivity.adsManager is tried instead. onCreate runs loadUI before listeners and loadAdmob
 * because both use the views that loadUI binds.
 */
package com.ralvenia.kidshospital;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class BoyActivity extends AppCompatActivity {

    Button goodBoy, naughtyBoy, back;
    private ImageView myBanner;
    TextView goodTv, naughtyTv, top;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boy);

        loadUI();

        listeners();

        loadAdmob();

        // System back finishes the screen with the same animation as the back button.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
                overridePendingTransition(R.anim.push_right, R.anim.pull_left);
            }
        });
    }

    private void loadAdmob() {
        mAdView = findViewById(R.id.adView);

        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        // onAdLoaded hides the house banner. onAdFailedToLoad hides the AdView and falls back to
        // loadMyBannerAd, which leaves myBanner as the layout set it when no house ad qualifies.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                myBanner.setVisibility(View.GONE);
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Code to be executed when an ad request fails.
                mAdView.setVisibility(View.GONE);
                loadMyBannerAd();
            }
        });
    }


    // this method loads my custom banner ad if it exists
    private void loadMyBannerAd() {
        // Returns early and leaves myBanner as the layout set it when there is no manager, ads are
        // disabled, there is no first ad or banner URL, or the activity is finishing or destroyed.
        if (MainActivity.adsManager == null)
            return;

        if (!MainActivity.adsManager.isAdsEnabled())
            return;

        final MyAd ad = MainActivity.adsManager.getAd1();
        if (ad == null)
            return;

        String urlBanner = ad.getBannerImg();
        if (urlBanner == null)
            return;

        if (!isValidContextForGlide(this))
            return;

        Glide.with(this).load(urlBanner).into(myBanner);
        myBanner.setVisibility(View.VISIBLE);

        Log.i("MyLog", "My Banner Loaded!");

        // A tap on the house banner opens the advertised package in the store.
        myBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewAppInStore(ad.getPackageName());
            }
        });

    }


    // this function opens my app in the Play Store by package name
    private void openNewAppInStore(String packageName) {
        // A null or empty package name opens nothing.
        if (packageName == null || packageName.equals(""))
            return;

        try {
            // Tries the installed store app first, then falls back to the store web page when no
            // activity handles the market scheme.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * The same check as in BehaviorListActivity: only an Activity context is tested for finishing
     * or destroyed, so Glide is not asked to load into a screen that is going away.
     */
    public static boolean isValidContextForGlide(final Context context) {

        if (context == null) {
            return false;
        }

        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        }

        return true;
    }



    private void listeners() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.push_right, R.anim.pull_left);
            }
        });

        // isGood must be set before BehaviorListActivity starts, because that screen reads it in
        // onCreate to choose its phrase list, and the adapter reads it again on each tap.
        goodBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalVariables.isGood = true;
                startActivity(new Intent(BoyActivity.this, BehaviorListActivity.class));
                overridePendingTransition(R.anim.push_right, R.anim.pull_left);

            }
        });

        // Uses the reverse of the good choice's slide; BehaviorListActivity mirrors this on exit
        // by checking isGood.
        naughtyBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalVariables.isGood = false;
                startActivity(new Intent(BoyActivity.this, BehaviorListActivity.class));
                overridePendingTransition(R.anim.pull_right, R.anim.push_left);
            }
        });
    }

    private void loadUI() {
        myBanner = findViewById(R.id.myBanner);
        goodBoy = findViewById(R.id.goodBoyBtn);
        naughtyBoy = findViewById(R.id.naughtyBoyBtn);
        back = findViewById(R.id.backBtn);
        top = findViewById(R.id.selectTV);
        goodTv = findViewById(R.id.goodTv);
        naughtyTv = findViewById(R.id.naughtyTv);
        // The shared font is optional; without it the three labels keep their layout typeface.
        if (GlobalVariables.hekayaFont != null) {
            top.setTypeface(GlobalVariables.hekayaFont);
            goodTv.setTypeface(GlobalVariables.hekayaFont);
            naughtyTv.setTypeface(GlobalVariables.hekayaFont);
        }
    }
}
