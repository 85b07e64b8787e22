/*
 * Shows the behavior phrases that match the boy/girl and good/naughty choices held in
 * GlobalVariables, and hands the grid to BehaviorListAdapter, which handles the taps. onCreate
 * must bind the views in loadUI before loadListStr and loadMyBannerAd use them. Leaving by the
 * back button or by system back finishes the activity with an exit slide whose direction follows
 * GlobalVariables.isGood. A house banner built from the first ad in MainActivity.adsManager is
 * shown when one qualifies.
 */
package com.ralvenia.kidshospital;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

public class BehaviorListActivity extends AppCompatActivity {

    TextView topTv;
    GridView behaviorList;
    Button back;
    private ImageView myBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_behavior_list);

        loadUI();

        loadListStr();

        listeners();

        loadMyBannerAd();

        // Registered with the dispatcher so that system back behaves exactly like the back button,
        // including the animation that depends on isGood.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
                if (GlobalVariables.isGood)
                    overridePendingTransition(R.anim.pull_right, R.anim.push_left);
                else
                    overridePendingTransition(R.anim.push_right, R.anim.pull_left);
            }
        });
    }


    /**
     * Two flags select one of four arrays; for example, isBoy false with isGood true selects
     * good_girl.
     */
    private void loadListStr() {

        Resources res = getResources();
        String[] listStr;

        if (GlobalVariables.isBoy) {
            if (GlobalVariables.isGood)
                listStr = res.getStringArray(R.array.good_boy);
            else
                listStr = res.getStringArray(R.array.naughty_boy);
        }
        else {
            if (GlobalVariables.isGood)
                listStr = res.getStringArray(R.array.good_girl);
            else
                listStr = res.getStringArray(R.array.naughty_girl);
        }

        if (listStr == null) {
            finish();
            return;
        }

        // Set before the adapter is attached because the adapter's getCount reads this global
        // rather than the array length, so both must describe the same array.
        GlobalVariables.listCount = listStr.length;
        behaviorList.setAdapter(new BehaviorListAdapter(this, listStr, BehaviorListActivity.this));
    }

    private void listeners() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                if (GlobalVariables.isGood)
                    overridePendingTransition(R.anim.pull_right, R.anim.push_left);
                else
                    overridePendingTransition(R.anim.push_right, R.anim.pull_left);
            }
        });
    }

    private void loadUI() {
        myBanner = findViewById(R.id.myBanner);
        behaviorList = findViewById(R.id.behaviorList);
        back = findViewById(R.id.backBtn);
        topTv = findViewById(R.id.topTv);
        // The shared font is optional; when it is null the title keeps its layout typeface.
        if (GlobalVariables.hekayaFont != null) {
            topTv.setTypeface(GlobalVariables.hekayaFont);
        }
    }

    // this method loads my custom banner ad if it exists
    private void loadMyBannerAd() {
        // Each check returns early and leaves myBanner as the layout set it: when there is no
        // manager, ads are disabled, there is no first ad, there is no banner URL, or the activity
        // is finishing or destroyed.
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

        // The view is made visible as soon as the asynchronous Glide load starts; a tap on it
        // opens the ad's package in the store.
        Glide.with(this).load(urlBanner).into(myBanner);
        myBanner.setVisibility(View.VISIBLE);

        Log.i("MyLog", "My Banner Loaded!");

        myBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewAppInStore(ad.getPackageName());
            }
        });

    }

    // this function opens my app in the Play Store by package name
    private void openNewAppInStore(String packageName) {
        // A null or empty package would give a store link with no id, so nothing is opened.
        if (packageName == null || packageName.equals(""))
            return;

        try {
            // The market scheme is handled by an installed store app; when no activity can handle
            // it, ActivityNotFoundException sends the request to the web page for the same id.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Only an Activity context is tested for finishing or destroyed, and any other non-null
     * context passes, so Glide is not asked to load into a screen that is going away.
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

}
