/*
 * Launcher screen: it loads the shared title font, reads ads.json from the assets into the
 * app-wide AdsManager, and opens the girl-or-boy screen when the start button is tapped. The
 * static adsManager and the GlobalVariables font and read flag are set here. Later screens such as
 * MyAdActivity read them, so this onCreate must run before those screens.
 */
package com.ralvenia.kidshospital;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class MainActivity extends AppCompatActivity {

    /**
     * It is replaced on every onCreate, so a recreated launcher builds it again from the asset.
     */
    public static AdsManager adsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        GlobalVariables.hekayaFont = Typeface.createFromAsset(getAssets(), "fonts/hekaya.ttf");
        ((TextView) findViewById(R.id.titleTv)).setTypeface(GlobalVariables.hekayaFont);

        // A null from readAdsJson leaves the manager with no ads (AdsManagerTest), so a bad asset
        // does not stop the app.
        adsManager = new AdsManager(true, this, readAdsJson());

        findViewById(R.id.startBtn).setOnClickListener(v -> {
            startActivity(new Intent(MainActivity.this, GirlOrBoyActivity.class));
            overridePendingTransition(R.anim.push_right, R.anim.pull_left);
        });
    }

    // the house ads data; null when the asset can't be read
    private JSONObject readAdsJson() {
        try (InputStream in = getAssets().open("ads.json")) {
            // The \A delimiter makes next() return the whole stream as one token.
            JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            // The flag is set only once parsing has worked, and it is cleared in the catch.
            GlobalVariables.jsonReadSuccess = true;
            return json;
        } catch (IOException | JSONException e) {
            Log.e("MyLog", "ads.json: " + e.getMessage());
            GlobalVariables.jsonReadSuccess = false;
            return null;
        }
    }
}
