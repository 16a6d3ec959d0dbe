package com.torsalio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.objects.Image;
import com.torsalio.utils.SharedPreferencesInstance;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Starts screens as Android does: MyApplication is created from the manifest first. The overlay's
 * bobbing animation never ends, so frames follow the looper clock instead of running at once.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void setUpDevice() {
        ShadowChoreographer.setPaused(true);
        // The host's networks carry no type names, which a device's do.
        for (NetworkInfo network : connectivity().getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName",
                    network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    static void goOffline() {
        for (NetworkInfo network : connectivity().getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
    }

    static void store(String key, int value) {
        SharedPreferencesInstance.getInstance().putInt(key, value);
    }

    static int stored(String key) {
        return SharedPreferencesInstance.getInstance().getInt(key, -1);
    }

    /** Lets time pass frame by frame, as on a device. */
    static void idle(long ms) {
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    static ActivityController<MenuActivity> launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.torsalio");
        return Robolectric.buildActivity(MenuActivity.class, launcher).setup();
    }

    /** Opens the game screen and waits for its first image. */
    static MainActivity game() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(600);
        return m;
    }

    /** Clicks the view showing this text or description, as a user taps it. */
    static void click(Activity a, String text) {
        ArrayList<View> found = new ArrayList<View>();
        a.getWindow().getDecorView().findViewsWithText(found, text,
                View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View v : found) {
            if (v.isShown() && text.contentEquals(v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    /** The drawable resource an image view shows. */
    static int res(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    static void answerLatestDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle(16);
    }

    static void tap(MainActivity m, float x, float y) {
        m.imgMain.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        m.imgMain.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the picture at (x, y) and shoots at the aim that appears there. */
    static void shoot(MainActivity m, float x, float y) {
        tap(m, x, y);
        m.imgAim.performClick();
    }

    static void shootTarget(MainActivity m) {
        Image target = m.game.getCurrentImage();
        shoot(m, target.getCenterX(), target.getCenterY());
        idle(2500);
    }

    static String overlayText(MainActivity m) {
        return ((TextView) m.findViewById(R.id.tv_answer)).getText().toString();
    }

    /** Closes the overlay a new world opens with. */
    static void closeOverlay(MainActivity m) {
        m.findViewById(R.id.btn_ok).performClick();
    }
}
