/*
 * Plays levels on the game screen: tapping the picture shows the aim, clicking the aim shoots, and
 * idle lets frames pass so the pin, heat text, progress bar, level label and stored level, pins
 * and coins can be checked. Levels are picked by storing "level" before the screen opens; played
 * sounds and the sound pool's release are read from shadows and private fields.
 */
package com.torsalio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioPlaybackConfiguration;
import android.media.SoundPool;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.objects.Game;
import com.torsalio.objects.Image;
import com.torsalio.utils.SharedPreferencesInstance;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class PlayTest extends AppTest {

    @Test
    public void aShotAtTheTargetWinsTheLevel() {
        MainActivity m = game();
        // A fresh game opens at world 1, level 1, on the new-world overlay with its message.
        assertEquals("1.1", m.tvLevel.getText().toString());
        assertEquals(m.getString(R.string.garlic), m.tvTitle.getText().toString());
        assertEquals(Game.TYPE_NEW_WORLD, m.game.getAnimationType());
        assertEquals(m.getString(R.string.message_world_1), overlayText(m));
        // The world picture bobs 10 dp down, then back up.
        View picture = m.findViewById(R.id.img_world);
        idle(100);
        assertTrue(picture.getTranslationY() < 5);
        idle(600);
        assertTrue(picture.getTranslationY() > 5);
        // Closing the overlay stops the world animation and removes the overlay view.
        closeOverlay(m);
        assertFalse(m.game.isWorldAnimating());
        assertNull(m.findViewById(R.id.rl_answer));

        Image target = m.game.getCurrentImage();
        // Tapping the target's centre shows the aim; clicking the aim hides it and fires, leaving
        // a hot pin, the top heat text and 19 stored pins.
        tap(m, target.getCenterX(), target.getCenterY());
        assertEquals(View.VISIBLE, m.imgAim.getVisibility());
        m.imgAim.performClick();
        assertEquals(View.INVISIBLE, m.imgAim.getVisibility());
        assertEquals(R.drawable.hot_pin, res(m.imgs.get(0)));
        assertEquals("Burning 100 C", m.tvDistance.getText().toString());
        assertEquals(19, stored("pins"));
        // After 50 ms the progress bar has started; 2500 ms later it is back at 0 and the level is
        // won: label 1.2, stored level 2 and 110 coins, also shown on screen.
        idle(50);
        assertTrue(m.progress.getProgress() > 0);

        idle(2500);
        assertEquals(0, m.progress.getProgress());
        assertEquals("1.2", m.tvLevel.getText().toString());
        assertEquals(2, stored("level"));
        assertEquals(110, stored("coins"));
        assertEquals("110", ((TextView) m.findViewById(R.id.tv_coins)).getText().toString());
    }

    @Test
    public void pinsShowHowCloseEachShotIs() {
        MainActivity m = game();
        closeOverlay(m);
        Image target = m.game.getCurrentImage();
        // r is the distance from the centre to the left edge, the target's half width; shots land
        // further out in steps of r, to the right or diagonally past the bottom-right corner, and
        // heat text and pin colour drop from hot to cold.
        float x = target.getCenterX(), y = target.getCenterY(), r = x - target.getX1();

        assertShot(m, x + 1.4f * r, y, R.string.hot, R.drawable.hot_pin);
        assertShot(m, x + 2.4f * r, y, R.string.very_warm, R.drawable.orange_pin);
        assertShot(m, x + 4 * r, y, R.string.warm, R.drawable.orange_pin);
        assertShot(m, target.getX2() + 3.9f * r, target.getY2() + 3.9f * r, R.string.near, R.drawable.yellow_pin);
        assertShot(m, target.getX2() + 4.5f * r, y, R.string.cold, R.drawable.cold_pin);
        // Five misses spend five of the 20 pins and leave the level where it was.
        assertEquals(15, m.game.getPins());
        assertEquals("1.1", m.tvLevel.getText().toString());
    }

    private static void assertShot(MainActivity m, float x, float y, int heat, int pin) {
        shoot(m, x, y);
        assertEquals(m.getString(heat), m.tvDistance.getText().toString());
        assertEquals(pin, res(m.imgs.get(m.imgs.size() - 1)));
        // 1000 ms lets each shot finish before the next one is fired.
        idle(1000);
    }

    @Test
    public void anAnswerIsShownBeforeTheNextLevel() {
        // At level 28 a hit first shows the answer overlay and keeps the stored level at 28; back
        // closes the overlay instead of the screen and moves on to 1.29.
        store("level", 28);
        MainActivity m = game();
        shootTarget(m);
        assertEquals(Game.TYPE_ANSWER, m.game.getAnimationType());
        assertEquals(m.getString(R.string.hummingbird_answer), overlayText(m));
        assertEquals(28, stored("level"));

        m.onBackPressed();
        assertFalse(m.isFinishing());
        assertNull(m.findViewById(R.id.rl_answer));
        assertEquals("1.29", m.tvLevel.getText().toString());
    }

    @Test
    public void soundButtonSilencesTheEffects() {
        store("level", 2);
        MainActivity m = game();
        // The shadow sound pool keeps its played sounds in a private list, read by reflection and
        // watched as shots are fired.
        List<?> played = ReflectionHelpers.getField(shadowOf(m.sp), "playedSounds");
        ImageView sound = (ImageView) m.findViewById(R.id.img_sound);
        assertEquals(R.drawable.sound_on, res(sound));

        sound.performClick();
        assertEquals(R.drawable.sound_off, res(sound));
        assertFalse(m.isSoundEnabled());
        // Muted, a shot at the corner plays nothing; unmuted, the same shot plays exactly one
        // sound.
        shoot(m, 1, 1);
        idle(1000);
        assertEquals(0, played.size());

        sound.performClick();
        assertEquals(R.drawable.sound_on, res(sound));
        shoot(m, 1, 1);
        idle(1000);
        assertEquals(1, played.size());
    }

    @Test
    public void aClosedGameScreenLetsGoOfItsSoundsAndItsCountdown() {
        store("pins", 0);
        store("level", 2);
        // No pins and a deadline 3 s ahead open the screen on the wait overlay.
        SharedPreferencesInstance.getInstance().putLong("end", System.currentTimeMillis() + 3000);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        idle(600);
        assertEquals(Game.TYPE_TIME, screen.get().game.getAnimationType());
        SoundPool sounds = screen.get().sp;
        screen.pause().stop().destroy();
        // Destroying the screen leaves its sound pool in the released state, read from the pool's
        // private state field.
        assertEquals(AudioPlaybackConfiguration.PLAYER_STATE_RELEASED, (int) ReflectionHelpers.getField(sounds, "mState"));
        // Pins bought on the next screen stay when the old countdown would have ended.
        store("pins", 7);
        // 4000 ms passes the 3000 ms deadline, so a countdown still running would have reset the
        // pins.
        idle(4000);
        assertEquals(7, stored("pins"));
    }
}
