/*
 * Runs the world selection screen: a Gallery of worlds, labels for the current world and level in
 * custom fonts, and a message that changes with the selected world. Each resume reloads progress
 * from Utils, rewrites the labels, selects the current world and redraws the gallery so lock
 * images update. Background music follows the same Utils "should stop music" flag as MenuActivity.
 * Play sets it so pausing here stops the music before the game starts. Back sets it clear after
 * the ad, so the music keeps playing into the menu.
 */
package com.torsalio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.torsalio.utils.SharedPreferencesInstance;
import com.torsalio.utils.Utils;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;

public class WorldsActivity extends Activity {

    TextView tvWorld;
    TextView tvLevel;
    TextView tvWords;
    WorldAdapter adapter;
    Gallery world;

    /**
     * 1-based world number, refreshed in onResume; getMessage compares against it.
     */
    int currentWorld;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_world);

        tvWorld = findViewById(R.id.tv_world);
        tvLevel = findViewById(R.id.tv_level);

        world = findViewById(R.id.world);
        tvWords = findViewById(R.id.tv_words);

        // The adapter is kept so onResume can call notifyDataSetChanged on it.
        world.setAdapter(adapter = new WorldAdapter(this));

        world.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Gallery positions are 0-based, world numbers 1-based.
                int w = position + 1;
                tvWords.setText(getMessage(w));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Fonts are loaded from the app's assets folder.
        Typeface tfWorld = Typeface.createFromAsset(getAssets(), "fonts/snow.ttf");
        tvWorld.setTypeface(tfWorld);

        Typeface tfLevel = Typeface.createFromAsset(getAssets(), "fonts/flame.ttf");
        tvLevel.setTypeface(tfLevel);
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

        // Same check as MenuActivity.startMusic, so returning here never starts a second music
        // service.
        if (isMusicEnabled() && !Utils.getInstance().isMusicPlaying()) {
            Utils.getInstance().startMusicService(this);
        }

        // Read on every resume so coming back from a game shows the new progress.
        currentWorld = Utils.getInstance().getCurrentWorld();

        tvWorld.setText(Html.fromHtml("<b>" + getString(R.string.world) + "</b> " + currentWorld));
        tvLevel.setText(Html.fromHtml("<b>" + getString(R.string.level) + "</b> " + Utils.getInstance().getCurrentLevel()));

        // Converts the 1-based world to a 0-based position: current world 3 selects position 2.
        world.setSelection(currentWorld - 1);
        // Forces getView to run again so each world's locked or unlocked image matches the
        // refreshed progress.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag is true after onPlayClick, so music stops when the game opens; it is false
        // after back, so music continues.
        if (Utils.getInstance().isShouldStopMusic()) {
            Utils.getInstance().stopMusicService(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the default so later screens stop music on pause unless told otherwise.
        Utils.getInstance().setShouldStopMusic(true);
    }

    public boolean isMusicEnabled() {
        return SharedPreferencesInstance.getInstance().getSharedPreferences().getBoolean(Utils.MUSIC, true);
    }

    public void onPlayClick(View v) {
        // Set before starting the game so this screen's onPause stops the music.
        Utils.getInstance().setShouldStopMusic(true);
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Picks the header for a world relative to currentWorld. Example: with currentWorld 3, world 2
     * gives "passed", world 3 "playing" and world 4 "locked". Numbers outside 1 to 5 keep the
     * world 1 "playing" default. World 1 has no locked text; any currentWorld of 1 or less gives
     * "playing".
     */
    public String getMessage(int world) {
        String value = getString(R.string.header_world_1_playing);
        switch (world) {
            case 1:
                value = getString(currentWorld > 1 ? R.string.header_world_1_passed : R.string.header_world_1_playing);
                break;
            case 2:
                if (currentWorld < 2) {
                    value = getString(R.string.header_world_2_locked);
                } else if (currentWorld == 2) {
                    value = getString(R.string.header_world_2_playing);
                } else {
                    value = getString(R.string.header_world_2_passed);
                }
                break;

            case 3:
                if (currentWorld < 3) {
                    value = getString(R.string.header_world_3_locked);
                } else if (currentWorld == 3) {
                    value = getString(R.string.header_world_3_playing);
                } else {
                    value = getString(R.string.header_world_3_passed);
                }
                break;

            case 4:
                if (currentWorld < 4) {
                    value = getString(R.string.header_world_4_locked);
                } else if (currentWorld == 4) {
                    value = getString(R.string.header_world_4_playing);
                } else {
                    value = getString(R.string.header_world_4_passed);
                }
                break;

            case 5:
                if (currentWorld < 5) {
                    value = getString(R.string.header_world_5_locked);
                } else if (currentWorld == 5) {
                    value = getString(R.string.header_world_5_playing);
                } else {
                    value = getString(R.string.header_world_5_passed);
                }
                break;

            default:
                break;
        }

        return value;
    }

    @Override
    public void onBackPressed() {
        // The screen closes only after the ad confirms. Clearing the flag first keeps the music
        // playing through this screen's onPause and into the menu.
        MobileCore.showInterstitial(this, new CallbackResponse() {
            public void onConfirmation(CallbackResponse.TYPE arg0) {
                Utils.getInstance().setShouldStopMusic(false);
                WorldsActivity.this.finish();
            }
        });
    }
}
