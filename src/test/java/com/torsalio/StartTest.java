/*
 * Starts the app as the launcher does and checks what is ready when the menu appears, then runs
 * the music service alone from create to destroy.
 */
package com.torsalio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import com.groboot.pushapps.PushManager;
import com.torsalio.utils.SharedPreferencesInstance;
import com.torsalio.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class StartTest extends AppTest {

    @Test
    public void launcherOpensMenuAfterTheAppIsSetUpAndStartsMusic() {
        MenuActivity menu = launch().get();

        assertTrue(menu.getApplication() instanceof MyApplication);
        assertNotNull(SharedPreferencesInstance.getInstance().getSharedPreferences());
        assertNotNull(PushManager.getInstance(menu));
        assertEquals(R.drawable.btn_settings_selector_on, res(menu.btnMusic));
        // The launch starts the music service and the music flag reads as playing.
        Intent music = shadowOf(menu).getNextStartedService();
        assertEquals(MusicService.class.getName(), music.getComponent().getClassName());
        assertTrue(Utils.getInstance().isMusicPlaying());
    }

    @Test
    public void musicServiceLoopsItsTrackUntilDestroyed() {
        // The host decodes no media; it is told how long each track is.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Creating and starting the service gives one looping, playing player; destroying it
        // leaves that player in the END state.
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class).create().startCommand(0, 1);
        MediaPlayer player = service.get().player;

        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        service.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
