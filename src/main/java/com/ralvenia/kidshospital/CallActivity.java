/*
 * Plays an audio asset, named by the launching intent's "fileName" extra, as a pretend phone call,
 * with a seconds counter that a background thread advances once per second on the UI thread. The
 * call ends when playback completes, the end-call view is tapped, back is pressed, audio focus
 * changes or the asset fails to open: the player is stopped and released, and the activity
 * finishes. onCreate needs loadUI to run before playSound, which uses the player that loadUI
 * creates, and before loadAdmob, whose listener touches myBanner. If the network ad fails, a house
 * banner from MainActivity.adsManager is shown instead, and tapping it opens its package in the
 * store. onDestroy stops the timer thread and gives up audio focus.
 */
package com.ralvenia.kidshospital;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.io.IOException;

public class CallActivity extends AppCompatActivity {

    /**
     * Created in loadUI and set to null by endCall after release, so the click and back handlers
     * check for null before using it.
     */
    MediaPlayer player;
    TextView callTimer;
    RelativeLayout endCallLayout;
    TextView drName;
    ImageView drImg;
    private AdView mAdView;
    private ImageView myBanner;
    Thread timerThread;
    AudioManager.OnAudioFocusChangeListener afChangeListener;

    /**
     * Elapsed call seconds, raised by one on each tick by setTime on the UI thread.
     */
    int timerCounter= 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Any audio focus change ends the call
        afChangeListener = focusChange -> {
            endCall();
        };
        // Focus is held on the music stream until onDestroy, so any focus change before that runs
        // endCall through the listener above.
        audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        loadUI();
        startTimer();
        loadAdmob();
        changeSoundVolumeLvl();
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        else {
            String fileName=intent.getStringExtra("fileName");
            try {
                playSound(fileName);
            } catch (IOException e) {
                Log.e("MyLog", "playSound", e);
                Toast.makeText(this,"Error : playSound (see log)",Toast.LENGTH_SHORT).show();
                // With nothing to play, endCall releases the player that was created but never
                // started and closes the screen.
                endCall();
            }
        }
        getOnBackPressedDispatcher().addCallback(this,new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Pausing first makes isPlaying false inside endCall, so endCall skips stop and
                // goes straight to release.
                if (player != null && player.isPlaying()) {
                    player.pause();
                }
                endCall();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting either wakes the thread from sleep, which throws and exits, or ends its
        // while loop, so it stops posting timer updates.
        timerThread.interrupt();
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(afChangeListener);
    }

    private void loadAdmob() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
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

    private void changeSoundVolumeLvl() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Sets the volume to 70% of the stream maximum, cut down to a whole number: a maximum of
        // 15 gives (int) 10.5 = 10. Flags 0 changes the volume without showing the system volume
        // panel.
        int newVolume = (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.7F);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
    }

    private void loadMyBannerAd(){
        // The house banner is shown only when the shared ads manager exists, ads are enabled, an
        // ad is present and it has an image URL; in any other case nothing changes.
        if (MainActivity.adsManager != null && MainActivity.adsManager.isAdsEnabled()) {
            MyAd ad=MainActivity.adsManager.getAd1();
            if (ad != null) {
                String imgUrl = ad.getBannerImg();
                // Glide is started only on an activity that is neither destroyed nor finishing,
                // since the ad callback can arrive after the call has ended.
                if ((imgUrl != null) && (isValidContextForGlide(CallActivity.this))) {
                    Glide.with(CallActivity.this).load(imgUrl).into(myBanner);
                    myBanner.setVisibility(View.VISIBLE);
                    Log.i("MyLog", "My Banner Loaded!");
                    myBanner.setOnClickListener(v -> openNewAppInStore(ad.getPackageName()));

                }
            }
        }

    }
    private void openNewAppInStore(String pkgName) {
        // A null or empty package does nothing. Otherwise the market URI is tried first, and if no
        // activity handles it the web store page for the same package is opened.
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
     * Returns false only for null or for an activity that is destroyed or finishing; a context
     * that is not an activity counts as usable.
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

    private void loadUI(){
        myBanner=findViewById(R.id.myBanner);
        player=new MediaPlayer();
        callTimer=findViewById(R.id.callTimer);
        drName=findViewById(R.id.drName);
        drImg=findViewById(R.id.DrImg);
        // The doctor image from the layout stays unless isBoy is false, which the girl button in
        // GirlOrBoyActivity sets.
        if (!GlobalVariables.isBoy) {
            drImg.setImageResource(R.drawable.dr_girl_call);
        }
        if (GlobalVariables.hekayaFont != null) {
            callTimer.setTypeface(GlobalVariables.hekayaFont);
            drName.setTypeface(GlobalVariables.hekayaFont);
        }
        endCallLayout=findViewById(R.id.endCall);
        endCallLayout.setOnClickListener( v -> {
            if (player != null && player.isPlaying()) {
                player.pause();
            }
            endCall();
        });


    }
    private void endCall() {
        // Nulling the player after release means a later call skips this block and only calls
        // finish again.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        finish();

    }
    private void startTimer() {
        timerThread = new Thread(){
            @Override
            public void run() {
                try {
                    // The sleep comes before the update, so the first tick appears one second
                    // after start.
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        // Views may only be changed on the UI thread, so each tick is posted there
                        // rather than calling setTime from this thread.
                        runOnUiThread(() -> setTime());
                    }
                } catch (InterruptedException e) {
                }
            }
        };
        timerThread.start();
    }
    private void setTime(){
        timerCounter++;
        int second,firstDigit,secondDigit;
            // Under ten seconds the value is padded directly, so 7 gives 00:07.
            if (timerCounter < 10) {
                callTimer.setText("00:0"+timerCounter);
            } else {
                // From ten seconds on, the minutes and two second digits are worked out: 75 gives
                // second 15, digits 1 and 5, minutes 1, so the text is 01:15.
                second = timerCounter % 60;
                firstDigit = second / 10;
                secondDigit = second % 10;
                callTimer.setText("0"+(timerCounter/60)+":"+firstDigit+secondDigit);
            }
    }
    private void playSound(String fileName) throws IOException {
        // try-with-resources closes the asset descriptor once setDataSource has taken its offset
        // and length. An asset that cannot be opened throws IOException, and onCreate handles it
        // by ending the call.
        try (AssetFileDescriptor file = getAssets().openFd(fileName)) {
            player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
        }
        // prepare is synchronous, so start runs only once the asset is ready.
        player.prepare();
        player.start();
        // The screen closes by itself when the recording finishes.
        player.setOnCompletionListener(mediaPlayer -> {
            endCall();
        });

    }
}
