/*
 * Answers the rate dialog the game screen shows on opening at some levels and checks the stored
 * flag, the market intent and the reward.
 */
package com.torsalio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.torsalio.utils.SharedPreferencesInstance;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RateTest extends AppTest {

    static boolean rated() {
        return SharedPreferencesInstance.getInstance().getSharedPreferences().getBoolean("rated", false);
    }

    /** The rate dialog the game shows on opening, or null. */
    static Dialog rateDialog() {
        // A dialog counts only while it is showing and holds the rate button, so a dismissed or
        // different dialog gives null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_rate) != null ? dialog : null;
    }

    @Test
    public void rateOpensTheMarketThenPaysAndIsNotAskedAgain() {
        store("level", 7);
        MainActivity m = game();
        // Rating opens the market page, closes the dialog and stores the flag; 5 s later pins and
        // coins read 30 and 130, and level 10 no longer asks.
        rateDialog().findViewById(R.id.btn_rate).performClick();
        assertEquals("market://details?id=com.torsalio", shadowOf(m).getNextStartedActivity().getDataString());
        assertNull(rateDialog());
        assertTrue(rated());

        idle(5000);
        assertEquals(30, stored("pins"));
        assertEquals(130, stored("coins"));
        store("level", 10);
        game();
        assertNull(rateDialog());
    }

    @Test
    public void laterAsksAgainAndNoStopsIt() {
        store("level", 10);
        game();
        rateDialog().findViewById(R.id.btn_later).performClick();
        assertNull(rateDialog());
        assertFalse(rated());

        MainActivity m = game();
        rateDialog().findViewById(R.id.btn_no).performClick();
        assertTrue(rated());
        assertNull(shadowOf(m).getNextStartedActivity());
        idle(5000);
        // -1 is stored()'s default, so the pins key was never written: answering no pays nothing.
        assertEquals(-1, stored("pins"));
    }
}
