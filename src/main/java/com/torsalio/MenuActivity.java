/*
 * Runs the main menu screen: on creation it starts install tracking and the ad SDK, and sets the
 * music button icon from the saved preference. Background music is started and stopped through the
 * shared Utils singleton across the activity lifecycle. Utils' "should stop music" flag decides
 * whether pausing this screen stops the music, and the Play button clears it so music carries on
 * into the world screen. Back press shows an interstitial and closes the menu only once the ad
 * reports back.
 */
package com.torsalio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.appnext.appnextsdk.AppnextTrack;
import com.google.analytics.tracking.android.EasyTracker;
import com.torsalio.utils.SharedPreferencesInstance;
import com.torsalio.utils.Utils;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;

public class MenuActivity extends Activity {

    /**
     * Icon mirrors the saved music preference; it is set in onCreate and swapped in
     * onSettingsClick.
     */
    ImageButton btnMusic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu);

        AppnextTrack.track(this);
        // MobileCore is set up here, before the interstitial calls in onFreeAppClick and
        // onBackPressed can run.
        MobileCore.init(this, getString(R.string.mb_hash), MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNITS.DIRECT_TO_MARKET);

        btnMusic = findViewById(R.id.btn_music);
        // An unset preference reads as true, so a first launch shows the "on" icon.
        btnMusic.setImageResource(isMusicEnabled() ? R.drawable.btn_settings_selector_on : R.drawable.btn_settings_selector_off);

        // Reset to true so that leaving by any route other than Play stops the music in onPause.
        Utils.getInstance().setShouldStopMusic(true);

    }

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }


    @Override
    public void onResume() {
        super.onResume();

        // startMusic also checks isMusicPlaying, so resuming while music already runs does not
        // start the service twice.
        if (isMusicEnabled()) {
            startMusic();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // After onPlayClick the flag is false, so music keeps playing while WorldsActivity opens.
        if (Utils.getInstance().isShouldStopMusic()) {
            stopMusic();
        }
    }

    public void startMusic() {
        if (!Utils.getInstance().isMusicPlaying()) {
            Utils.getInstance().startMusicService(this);
        }
    }

    public void stopMusic() {
        Utils.getInstance().stopMusicService(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike onPause, this stops the music regardless of the flag.
        Utils.getInstance().stopMusicService(this);
    }

    public boolean isMusicEnabled() {
        return SharedPreferencesInstance.getInstance().getSharedPreferences().getBoolean(Utils.MUSIC, true);
    }

    public void onPlayClick(View v) {
        // Cleared before starting WorldsActivity so this screen's onPause leaves the music
        // running.
        Utils.getInstance().setShouldStopMusic(false);
        startActivity(new Intent(this, WorldsActivity.class));
    }

    public void onRateAppClick(View v) {
        // Without a connection the click does nothing.
        if (Utils.getInstance().isInternetAvailable()) {
            Utils.getInstance().rateApp(this);
        }
    }

    public void onFreeAppClick(View v) {
        if (Utils.getInstance().isInternetAvailable()) {
            MobileCore.showInterstitial(this, new CallbackResponse() {
                public void onConfirmation(CallbackResponse.TYPE arg0) {

                }
            });
        }
    }

    public void onSettingsClick(View v) {
        // Toggles the preference: stored true gives the "off" icon, stops music and saves false;
        // stored false does the reverse.
        boolean isMusicOn = isMusicEnabled();

        if (isMusicOn) {
            isMusicOn = false;
            btnMusic.setImageResource(R.drawable.btn_settings_selector_off);
            stopMusic();
        } else {
            isMusicOn = true;
            btnMusic.setImageResource(R.drawable.btn_settings_selector_on);
            startMusic();
        }

        // commit writes synchronously, so the next isMusicEnabled read here or in WorldsActivity
        // sees the new value.
        SharedPreferencesInstance.getInstance().getSharedPreferences().edit().putBoolean(Utils.MUSIC, isMusicOn).commit();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the activity finishes only inside the ad's
        // confirmation callback.
        MobileCore.showInterstitial(this, new CallbackResponse() {
            public void onConfirmation(CallbackResponse.TYPE arg0) {
                MenuActivity.this.finish();
            }
        });
    }
}
