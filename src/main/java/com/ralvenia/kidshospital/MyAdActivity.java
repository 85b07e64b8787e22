/*
 * Full-screen house ad built from the first ad of MainActivity.adsManager. Glide loads its large
 * image, tapping the image opens the advertised app in the store, and the close button only
 * finishes.
 */
package com.ralvenia.kidshospital;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * The house large ad shown between calls; closing it returns to BehaviorListAdapter's result
 * callback, which starts the call.
 */
public class MyAdActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ad);

        // Assumes MainActivity has already set up the manager with a first ad.
        final MyAd ad = MainActivity.adsManager.getAd1();
        ImageView largeImg = findViewById(R.id.largeImg);
        Glide.with(this).load(ad.getLargeImg()).into(largeImg);
        largeImg.setOnClickListener(v -> openNewAppInStore(ad.getPackageName()));

        findViewById(R.id.closeBtn).setOnClickListener(v -> finish());
    }

    private void openNewAppInStore(String packageName) {
        // The market: scheme is tried first. If no activity handles it, ActivityNotFoundException
        // sends the same package to the web store page instead, as HouseAdsTest checks.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
