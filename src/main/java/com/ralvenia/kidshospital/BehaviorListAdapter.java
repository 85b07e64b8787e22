/*
 * Supplies one styled TextView per behavior phrase. On each tap it picks the audio file for that
 * phrase and then reaches CallActivity by one of three routes. On even counter values, if an AdMob
 * interstitial is loaded, that ad is shown and the call starts from its dismiss or show-failure
 * callback. Otherwise, when the first house ad has a large image, MyAdActivity is launched through
 * the result launcher and the call starts from the result callback; failing both, the call starts
 * at once. selectedFileName is the state those callbacks share, and it is written in the click
 * before any route runs.
 */
package com.ralvenia.kidshospital;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class BehaviorListAdapter extends BaseAdapter {

    private final Context mContext;
    private final String[] strList;
    /**
     * Null before the first load finishes, after a load failure, and after each dismissal or
     * failed show.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Incremented on every tap, whichever route the tap took, so the interstitial is tried on the
     * 1st, 3rd and 5th taps (counter values 0, 2 and 4).
     */
    private int interstitialAdCounter = 0;
    /**
     * The file chosen by the latest tap; the asynchronous ad and result callbacks read it later,
     * so a newer tap replaces the file they will pass.
     */
    private String selectedFileName;
    private final AppCompatActivity mActivity;
    ActivityResultLauncher<Intent> activityResultLaunch;



    public BehaviorListAdapter(Context mContext, String[] str, AppCompatActivity activity) {
        this.mContext = mContext;
        strList = str;
        mActivity = activity;
        loadInterstitialAd();

        // here we initialize the launcher and what will happen after the result callback
        activityResultLaunch = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent i = new Intent(mContext, CallActivity.class);
                i.putExtra("fileName", selectedFileName);
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getCount() {
        // Reads GlobalVariables.listCount, which BehaviorListActivity sets from the same array
        // just before it creates this adapter.
        return GlobalVariables.listCount;
    }

    @Override
    public Object getItem(int position) {
        // Clicks are handled inside getView using the position itself, so no item object or id is
        // supplied.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView behaviorTV;

        // A recycled view was created by this method, so the cast holds; every property is reset
        // below because a recycled cell still carries the previous row's text.
        if (convertView == null)
            behaviorTV = new TextView(mContext);
        else
            behaviorTV = (TextView) convertView;

        behaviorTV.setText(strList[position]);
        behaviorTV.setTextSize(32);
        behaviorTV.setGravity(Gravity.CENTER);
        behaviorTV.setTextColor(Color.BLACK);
        behaviorTV.setAlpha(0.6f);
        if (GlobalVariables.hekayaFont != null)
            behaviorTV.setTypeface(GlobalVariables.hekayaFont);

        behaviorTV.setBackgroundResource(R.drawable.btn_img);

        // A new listener is set on each bind so that position refers to the row now shown.
        behaviorTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // here we write the file name so the call activity will know what voice to play
                if (GlobalVariables.isBoy) {
                    // The folder and prefix come from the two flags, and the number is position +
                    // 1; for example, a naughty boy at position 2 gives
                    // audio_files/naughty_boy/1_2_3.mp3.
                    if (GlobalVariables.isGood)
                        selectedFileName = "audio_files/good_boy/1_1_" + (position + 1) + ".mp3";
                    else
                        selectedFileName = "audio_files/naughty_boy/1_2_" + (position + 1) + ".mp3";
                }
                else {
                    if (GlobalVariables.isGood)
                        selectedFileName = "audio_files/good_girl/2_1_" + (position + 1) + ".mp3";
                    else
                        selectedFileName = "audio_files/naughty_girl/2_2_" + (position + 1) + ".mp3";
                }

                // if the interstitial ad loaded and the counter is even, show the admob ad
                if (mInterstitialAd != null && interstitialAdCounter % 2 == 0) {
                    mInterstitialAd.show(mActivity);
                }
                else {
                    // now we check if we have my ads to show
                    Log.d("interstitial", "The interstitial ad wasn't ready yet.");

                    if (isLargeAdReady()) {
                        Log.i("MyLog", "Go large ad is ready!");

                        Intent adIntent = new Intent(mActivity, MyAdActivity.class);
                        // Without a launcher the house ad is skipped and the call starts directly.
                        if (activityResultLaunch != null)
                            activityResultLaunch.launch(adIntent);
                        else {
                            Intent intent = new Intent(mContext, CallActivity.class);
                            intent.putExtra("fileName", selectedFileName);
                            mContext.startActivity(intent);
                        }
                    }
                    else {
                        // if no ad is ready, start the call directly
                        Intent intent = new Intent(mContext, CallActivity.class);
                        intent.putExtra("fileName", selectedFileName);
                        mContext.startActivity(intent);
                    }

                }
                interstitialAdCounter++;
            }
        });

        return behaviorTV;
    }


    /**
     * The load runs asynchronously and mInterstitialAd is set only in onAdLoaded, so taps made
     * before then take the other routes.
     */
    private void loadInterstitialAd() {
        Log.i("loadInterstitialAd", "loadInterstitialAd() called");

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(mActivity,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i("loadInterstitialAd", "onAdLoaded");

                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                Log.d("loadInterstitialAd", "Ad was clicked.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                // Set the ad reference to null so you don't show the ad a second time.
                                Log.d("loadInterstitialAd", "Ad dismissed fullscreen content.");

                                // The call that the tap asked for starts only after the ad closes,
                                // using the file chosen before the ad was shown.
                                Intent intent = new Intent(mContext, CallActivity.class);
                                intent.putExtra("fileName", selectedFileName);
                                mContext.startActivity(intent);

                                mInterstitialAd = null;
                                loadInterstitialAd(); // load the next ad
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Log.e("loadInterstitialAd", "Ad failed to show fullscreen content.");

                                // A failed show still delivers the call and requests a fresh ad,
                                // in the same way as a dismissal.
                                Intent intent = new Intent(mContext, CallActivity.class);
                                intent.putExtra("fileName", selectedFileName);
                                mContext.startActivity(intent);

                                mInterstitialAd = null;
                                loadInterstitialAd(); // load the next ad
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                Log.d("loadInterstitialAd", "Ad recorded an impression.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d("loadInterstitialAd", "Ad showed fullscreen content.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d("loadInterstitialAd", loadAdError.toString());
                        // This method is called again only from the constructor and the two show
                        // callbacks, so after a load failure later taps use the house-ad or
                        // direct-call routes for the rest of this adapter's life.
                        mInterstitialAd = null;
                    }
                });
    }


    /**
     * True only when the first house ad has a non-null, non-empty large image URL; when ads are
     * disabled AdsManager leaves ad1 null, so the method also returns false in that case.
     */
    private boolean isLargeAdReady() {

        if (MainActivity.adsManager == null)
            return false;

        if (MainActivity.adsManager.getAd1() == null)
            return false;

        if (MainActivity.adsManager.getAd1().getLargeImg() == null)
            return false;

        return !MainActivity.adsManager.getAd1().getLargeImg().equals("");
    }
}
