/*
 * Lets the user choose good or naughty behavior on the girl branch. Each choice stores the answer
 * in the static GlobalVariables.isGood and opens BehaviorListActivity with a slide animation,
 * while the on-screen back button and system back both finish with the reverse slide. onCreate
 * needs loadUI to bind the views before listeners attaches handlers to them; after that it
 * requests a banner ad. If the ad fails, a house banner from MainActivity.adsManager is loaded
 * with Glide, but only while the activity is still alive, and tapping it opens the advertised
 * package in the store app, or the web store if no app handles the link.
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
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class GirlActivity extends AppCompatActivity {
    Button back,goodGirl,naughtyGirl;
    TextView top,goodTv,naughtyTv;
    private AdView mAdView;
    private ImageView myBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_girl);
        // loadUI must come first, because listeners and the ad callbacks use the view fields it
        // assigns and would fail on null fields.
        loadUI();
        listeners();
        loadAdmob();
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
                // Called right after finish so this exit uses the pull_right/push_left pair, the
                // same as the on-screen back button.
                overridePendingTransition(R.anim.pull_right,R.anim.push_left);
            }
        });

    }

    private void loadAdmob() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A network ad that loads takes the place of the house banner, in case that banner
                // was already showing.
                myBanner.setVisibility(View.GONE);
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                // Code to be executed when an ad request fails.
                mAdView.setVisibility(View.GONE);
                loadMyBannerAd();
            }
        });
    }

    private void loadMyBannerAd(){
        // The house banner is shown only when the ads manager exists, ads are enabled, an ad is
        // present and it has an image URL; in any other case the view is left as it is.
        if (MainActivity.adsManager != null && MainActivity.adsManager.isAdsEnabled()) {
            MyAd ad=MainActivity.adsManager.getAd1();
            if (ad != null) {
                String imgUrl = ad.getBannerImg();
                if ((imgUrl != null) && (isValidContextForGlide(GirlActivity.this))) {
                    Glide.with(GirlActivity.this).load(imgUrl).into(myBanner);
                    myBanner.setVisibility(View.VISIBLE);
                    Log.i("MyLog", "My Banner Loaded!");
                    myBanner.setOnClickListener(v -> openNewAppInStore(ad.getPackageName()));

                }
            }
        }

    }

    private void openNewAppInStore(String pkgName) {
        // Null or empty packages are ignored. If no activity handles the market URI, the web store
        // page for the same package is opened instead.
        if ((pkgName != null) && (!pkgName.equals(""))) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + pkgName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName)));
            }
        }

    }

    /**
     * Returns false for null or for a destroyed or finishing activity; a context that is not an
     * activity is treated as usable.
     */
    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }


    private void listeners() {
        back.setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.pull_right,R.anim.push_left);
        });
        goodGirl.setOnClickListener(v -> {
            // The choice is passed on through the static flag rather than the intent, so it is set
            // before startActivity.
            GlobalVariables.isGood=true;
            startActivity(new Intent(GirlActivity.this,BehaviorListActivity.class));
            overridePendingTransition(R.anim.push_right,R.anim.pull_left);
        });
        naughtyGirl.setOnClickListener(v -> {
            GlobalVariables.isGood=false;
            startActivity(new Intent(GirlActivity.this,BehaviorListActivity.class));
            // The naughty choice uses the opposite slide pair to the good choice.
            overridePendingTransition(R.anim.pull_right,R.anim.push_left);
        });
    }
    private void loadUI(){
        myBanner=findViewById(R.id.myBanner);
        goodGirl=findViewById(R.id.goodGirlBtn);
        naughtyGirl=findViewById(R.id.naughtyGirlBtn);
        back=findViewById(R.id.backBtn);
        top=findViewById(R.id.selectTV);
        goodTv=findViewById(R.id.goodTv);
        naughtyTv=findViewById(R.id.naughtyTv);
        // The shared font is applied only when it is non-null; otherwise the layout's typeface
        // stays.
        if (GlobalVariables.hekayaFont != null) {
            top.setTypeface(GlobalVariables.hekayaFont);
            goodTv.setTypeface(GlobalVariables.hekayaFont);
            naughtyTv.setTypeface(GlobalVariables.hekayaFont);
        }
    }
}
