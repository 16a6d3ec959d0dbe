/*
 * Checks the wait that starts when the pins run out: the deadline stored under "end", the wait
 * overlay and its countdown, and the two ways it ends, a survey offer or the deadline passing.
 */
package com.torsalio;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.torsalio.objects.Game;
import com.torsalio.utils.SharedPreferencesInstance;

import org.junit.Test;

public class TimerTest extends AppTest {

    /**
     * Reads -1 when no deadline is stored.
     */
    static long deadline() {
        return SharedPreferencesInstance.getInstance().getLong("end", -1);
    }

    @Test
    public void theLastPinStartsAWaitThatASurveyOfferEnds() {
        store("pins", 1);
        store("level", 2);
        MainActivity m = game();
        long before = System.currentTimeMillis();
        shoot(m, 1, 1);
        assertEquals(0, stored("pins"));
        // Firing the last pin stores a deadline five minutes (300000 ms) after the shot, give or
        // take 2 s.
        assertTrue(Math.abs(deadline() - before - 5 * 60 * 1000) < 2000);

        idle(1000);
        assertEquals(Game.TYPE_TIME, m.game.getAnimationType());
        // The countdown starts near five minutes, so it shows 04 or 05 minutes, and has no OK
        // button; accepting the survey stores 25 pins.
        assertTrue(overlayText(m).matches("Wait 0[45]:\\d\\d"));
        assertEquals(View.GONE, m.findViewById(R.id.btn_ok).getVisibility());
        m.findViewById(R.id.btn_survey).performClick();
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(25, stored("pins"));

        idle(1000);
        // A second later the overlay is gone and no deadline is stored, while the 25 pins stay.
        assertNull(m.findViewById(R.id.rl_answer));
        assertEquals(-1, deadline());
        assertEquals(25, stored("pins"));
    }

    @Test
    public void pinsRefillToTwentyWhenTheWaitEnds() {
        store("pins", 0);
        store("level", 2);
        SharedPreferencesInstance.getInstance().putLong("end", System.currentTimeMillis() + 60 * 1000);
        MainActivity m = game();
        assertEquals(Game.TYPE_TIME, m.game.getAnimationType());
        assertTrue(overlayText(m).matches("Wait 00:5\\d"));

        // During the wait a shot places no pin and spends none.
        shoot(m, 1, 1);
        idle(1000);
        assertEquals(0, m.imgs.size());
        assertEquals(0, stored("pins"));

        // Once the 60 s pass, the overlay closes by itself and the pins are set to 20.
        idle(60 * 1000);
        assertNull(m.findViewById(R.id.rl_answer));
        assertEquals(20, stored("pins"));
        assertEquals(-1, deadline());
    }

    @Test
    public void pinsAreRefilledOnOpeningTheGameAfterTheDeadline() {
        store("pins", 0);
        store("level", 2);
        // A deadline already past is handled on opening: 20 pins at once, shown in the counter,
        // with no world animation running.
        SharedPreferencesInstance.getInstance().putLong("end", System.currentTimeMillis() - 1);
        MainActivity m = game();
        assertEquals(20, stored("pins"));
        assertEquals("20", ((TextView) m.findViewById(R.id.tv_pins)).getText().toString());
        assertFalse(m.game.isWorldAnimating());
        assertEquals(-1, deadline());
    }
}
