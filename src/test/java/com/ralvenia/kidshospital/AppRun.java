package com.ralvenia.kidshospital;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ApplicationPackageManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/** Test helpers: drive the app from its start, screen by screen, as a user does. */
final class AppRun {

    /** Answers getPackageGids as a device does: NameNotFoundException unless installed. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class DevicePackageManager extends ShadowApplicationPackageManager {
        @Implementation
        protected int[] getPackageGids(String packageName) throws PackageManager.NameNotFoundException {
            getPackageInfo(packageName, 0);
            return new int[0];
        }
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the app and taps its start button: the girl-or-boy screen. */
    static GirlOrBoyActivity chooser() {
        return tap(start(), R.id.startBtn, GirlOrBoyActivity.class);
    }

    /** From the start, taps girl or boy and then good or naughty: the behaviour list. */
    static BehaviorListActivity list(int genderBtn, Class<? extends Activity> screen, int choiceBtn) {
        return tap(tap(chooser(), genderBtn, screen), choiceBtn, BehaviorListActivity.class);
    }

    /** Taps the view, checks which screen that started and brings it up. */
    static <T extends Activity> T tap(Activity screen, int viewId, Class<T> next) {
        screen.findViewById(viewId).performClick();
        return open(shadowOf(screen).getNextStartedActivity(), next);
    }

    /** Taps behaviour item N of the list and returns the screen that the tap starts. */
    static Intent tapItem(BehaviorListActivity list, int position) {
        GridView grid = list.findViewById(R.id.behaviorList);
        grid.getAdapter().getView(position, null, grid).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    static <T extends Activity> T open(Intent intent, Class<T> next) {
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }
}
