/*
 * Walks the child's screens with AppRun's taps. The girl/boy and good/naughty buttons set the
 * shared GlobalVariables flags. Each behaviour list shows its string array in the title font, and
 * each item starts a call with its own audio asset. The call plays, shows its timer, and releases
 * its player when it ends. The flags are static and outlive a screen, so each test first sets a
 * flag to the opposite value to show that the tap really changed it.
 */
package com.ralvenia.kidshospital;

import static com.ralvenia.kidshospital.AppRun.chooser;
import static com.ralvenia.kidshospital.AppRun.list;
import static com.ralvenia.kidshospital.AppRun.open;
import static com.ralvenia.kidshospital.AppRun.tap;
import static com.ralvenia.kidshospital.AppRun.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The child's path from the start button on; Robolectric's device has every ad app, so no ad shows. */
@RunWith(RobolectricTestRunner.class)
public class ChildPathTest {

    @Test
    public void girlOrBoySetsIsBoyAndOpensTheNextScreen() {
        GirlOrBoyActivity chooser = chooser();
        // Set true first so the girl tap has something to clear.
        GlobalVariables.isBoy = true;
        tap(chooser, R.id.girlBtn, GirlActivity.class);
        assertFalse(GlobalVariables.isBoy);
        // The same chooser takes both taps, because each getNextStartedActivity call takes one
        // started intent.
        tap(chooser, R.id.boyBtn, BoyActivity.class);
        assertTrue(GlobalVariables.isBoy);

        // The back button finishes the first chooser. A fresh one is then needed to test the
        // system back press, since the first is already finishing.
        chooser.findViewById(R.id.backBtn).performClick();
        assertTrue(chooser.isFinishing());
        GirlOrBoyActivity again = chooser();
        again.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void goodOrNaughtySetsIsGoodAndOpensTheList() {
        GirlActivity girl = tap(chooser(), R.id.girlBtn, GirlActivity.class);
        // Set false first so the good tap has something to change.
        GlobalVariables.isGood = false;
        tap(girl, R.id.goodGirlBtn, BehaviorListActivity.class);
        assertTrue(GlobalVariables.isGood);
        tap(girl, R.id.naughtyGirlBtn, BehaviorListActivity.class);
        assertFalse(GlobalVariables.isGood);
        // A new chooser for the boy path, because the earlier one has already started the girl
        // screen.
        BoyActivity boy = tap(chooser(), R.id.boyBtn, BoyActivity.class);
        tap(boy, R.id.goodBoyBtn, BehaviorListActivity.class);
        assertTrue(GlobalVariables.isGood);
        tap(boy, R.id.naughtyBoyBtn, BehaviorListActivity.class);
        assertFalse(GlobalVariables.isGood);

        girl.findViewById(R.id.backBtn).performClick();
        assertTrue(girl.isFinishing());
        boy.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(boy.isFinishing());
    }

    @Test
    public void eachListShowsItsBehavioursAndEachTapCallsWithItsAudio() throws Exception {
        // Each row holds the gender button, its screen, the behaviour button, the label array and
        // the audio path stem. Item i plays the stem plus i+1, so good boy item 0 plays
        // audio_files/good_boy/1_1_1.mp3.
        Object[][] lists = {
                {R.id.boyBtn, BoyActivity.class, R.id.goodBoyBtn, R.array.good_boy, "good_boy/1_1_"},
                {R.id.boyBtn, BoyActivity.class, R.id.naughtyBoyBtn, R.array.naughty_boy, "naughty_boy/1_2_"},
                {R.id.girlBtn, GirlActivity.class, R.id.goodGirlBtn, R.array.good_girl, "good_girl/2_1_"},
                {R.id.girlBtn, GirlActivity.class, R.id.naughtyGirlBtn, R.array.naughty_girl, "naughty_girl/2_2_"}};
        for (Object[] l : lists) {
            @SuppressWarnings("unchecked")
            BehaviorListActivity list = list((int) l[0], (Class<? extends Activity>) l[1], (int) l[2]);
            GridView grid = list.findViewById(R.id.behaviorList);
            String[] behaviours = list.getResources().getStringArray((int) l[3]);
            assertEquals(behaviours.length, grid.getAdapter().getCount());
            for (int i = 0; i < behaviours.length; i++) {
                TextView item = (TextView) grid.getAdapter().getView(i, null, grid);
                assertEquals(behaviours[i], item.getText().toString());
                // assertSame requires the very Typeface that MainActivity loaded, not just an
                // equal one.
                assertSame(GlobalVariables.hekayaFont, item.getTypeface());
                Intent call = tapItem(list, i);
                assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
                String fileName = "audio_files/" + l[4] + (i + 1) + ".mp3";
                assertEquals(fileName, call.getStringExtra("fileName"));
                // openFd proves the file is packaged, and the length check proves it is not empty.
                assertTrue(list.getAssets().openFd(fileName).getLength() > 0);
            }
        }
    }

    @Test
    public void theCallPlaysItsSoundShowsTheDoctorTicksAndEnds() throws Exception {
        // The transform names each asset descriptor by its start offset, so the data-source check
        // below can tell which file the player was given.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // Every source reports 3000 ms, a duration that the 4-second idle further down outlasts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        BehaviorListActivity naughtyGirl = list(R.id.girlBtn, GirlActivity.class, R.id.naughtyGirlBtn);
        // Item 1 of the naughty girl list maps to 2_2_2.mp3.
        CallActivity call = open(tapItem(naughtyGirl, 1), CallActivity.class);

        MediaPlayer player = call.player;
        assertTrue(player.isPlaying());
        long offset = call.getAssets().openFd("audio_files/naughty_girl/2_2_2.mp3").getStartOffset();
        assertEquals(DataSource.toDataSource("asset@" + offset), shadowOf(player).getDataSource());
        ImageView doctor = call.findViewById(R.id.DrImg);
        assertEquals(R.drawable.dr_girl_call, shadowOf(doctor.getDrawable()).getCreatedFromResId());
        // A real 1.5 seconds passes for the timer thread. Idling the main looper then runs the
        // posted updates, and 1.5 seconds of call time must show as 00:01.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:01", ((TextView) call.findViewById(R.id.callTimer)).getText().toString());

        // Ending the call must release the player (state END), clear the field and finish the
        // screen.
        call.findViewById(R.id.endCall).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(call.player);
        assertTrue(call.isFinishing());

        BehaviorListActivity goodBoy = list(R.id.boyBtn, BoyActivity.class, R.id.goodBoyBtn);
        CallActivity boyCall = open(tapItem(goodBoy, 0), CallActivity.class);
        doctor = boyCall.findViewById(R.id.DrImg);
        assertEquals(R.drawable.dr_boy_call, shadowOf(doctor.getDrawable()).getCreatedFromResId());
        player = boyCall.player;
        // The system back press must release the player just as the end button does.
        boyCall.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(boyCall.isFinishing());

        CallActivity heard = open(tapItem(goodBoy, 2), CallActivity.class);
        // With no tap at all, 4 seconds outlast the 3000 ms sound, and the call clears its player
        // and finishes on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(heard.player);
        assertTrue(heard.isFinishing());
    }

    @Test
    public void theCallTimerStopsOnceTheClosedCallIsDestroyed() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Intent intent = tapItem(list(R.id.boyBtn, BoyActivity.class, R.id.goodBoyBtn), 0);
        // The controller is kept so the test can drive pause, stop and destroy by hand.
        ActivityController<CallActivity> call = Robolectric.buildActivity(CallActivity.class, intent).setup();
        Thread timer = call.get().timerThread;
        assertTrue(timer.isAlive());
        call.get().findViewById(R.id.endCall).performClick();
        call.pause().stop().destroy();
        // join waits at most 2 seconds, so a thread that never stops fails the assert instead of
        // hanging the run.
        timer.join(2000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void aCallWithNoAssetBehindItShowsAnErrorAndCloses() {
        // This file is not among the assets, so the call screen toasts an error and finishes
        // instead of playing.
        Intent intent = new Intent().putExtra("fileName", "audio_files/good_boy/1_1_9.mp3");
        CallActivity call = Robolectric.buildActivity(CallActivity.class, intent).setup().get();
        assertEquals("Error : playSound (see log)", ShadowToast.getTextOfLatestToast());
        assertTrue(call.isFinishing());
    }
}
