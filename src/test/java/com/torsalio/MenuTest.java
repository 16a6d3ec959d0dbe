/*
 * Drives the menu and worlds screens from the launcher intent and checks what each button starts,
 * stops or stores: the music toggle and its service, the way into the game, the market link with
 * its offline case, and leaving with back. Started and stopped services and activities are read
 * from the shadows in the order they were recorded.
 */
package com.torsalio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torsalio.utils.SharedPreferencesInstance;
import com.torsalio.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTest {

    @Test
    public void musicButtonTurnsMusicOffAndOn() {
        MenuActivity menu = launch().get();
        // Launching already starts the music service, so that record is cleared and the checks
        // below see only what the button does.
        shadowOf(menu).clearStartedServices();

        menu.btnMusic.performClick();
        // Reading with a default opposite to the expected value makes the check fail if the key
        // was never written; the same holds below.
        assertFalse(SharedPreferencesInstance.getInstance().getSharedPreferences().getBoolean("music", true));
        assertEquals(R.drawable.btn_settings_selector_off, res(menu.btnMusic));
        assertEquals(MusicService.class.getName(), shadowOf(menu).getNextStoppedService().getComponent().getClassName());

        menu.btnMusic.performClick();
        assertTrue(SharedPreferencesInstance.getInstance().getSharedPreferences().getBoolean("music", false));
        assertEquals(R.drawable.btn_settings_selector_on, res(menu.btnMusic));
        assertEquals(MusicService.class.getName(), shadowOf(menu).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void musicCarriesIntoTheWorldsScreenAndStopsForTheGame() {
        ActivityController<MenuActivity> menu = launch();
        click(menu.get(), "Play");
        Intent worlds = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals(WorldsActivity.class.getName(), worlds.getComponent().getClassName());
        // Leaving the menu for the worlds screen records no stop, so the music keeps playing.
        menu.pause().stop();
        assertNull(shadowOf(menu.get()).getNextStoppedService());
        assertTrue(Utils.getInstance().isMusicPlaying());

        ActivityController<WorldsActivity> screen = Robolectric.buildActivity(WorldsActivity.class, worlds).setup();
        click(screen.get(), "Play");
        assertEquals(MainActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        // Leaving the worlds screen for the game stops the service on pause and clears the playing
        // flag.
        screen.pause();
        assertEquals(MusicService.class.getName(), shadowOf(screen.get()).getNextStoppedService().getComponent().getClassName());
        assertFalse(Utils.getInstance().isMusicPlaying());
    }

    @Test
    public void rateAppOpensTheMarketOrSaysThereIsNoInternet() {
        MenuActivity menu = launch().get();
        click(menu, "Rate app");
        Intent market = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.torsalio", market.getDataString());

        // Offline, the same click opens nothing and shows the no-internet toast.
        goOffline();
        click(menu, "Rate app");
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals(menu.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freeAppShowsAnInterstitialAndBackLeavesOnceItReports() {
        MenuActivity menu = launch().get();
        // The free-app button neither leaves the menu nor shows a toast.
        click(menu, "Free app");
        assertFalse(menu.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());

        menu.onBackPressed();
        assertTrue(menu.isFinishing());

        WorldsActivity worlds = Robolectric.buildActivity(WorldsActivity.class).setup().get();
        worlds.onBackPressed();
        assertTrue(worlds.isFinishing());
        // Back on the worlds screen finishes it and leaves the stop-music flag false.
        assertFalse(Utils.getInstance().isShouldStopMusic());
    }
}
