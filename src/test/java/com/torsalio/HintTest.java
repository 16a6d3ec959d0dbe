/*
 * Checks the paid hints on the game screen by clicking as a user would and answering each dialog
 * with its positive button, then reading coins, pins and the pins on the board. Survey callbacks
 * are called directly on the activity to drive the survey path.
 */
package com.torsalio;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.heyzap.sdk.ads.IncentivizedAd;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HintTest extends AppTest {

    /**
     * Takes as the pin's tip a point a quarter of the hot pin's width (0.75 / 3) right of the
     * pin's left edge and half of RADIUS, in pixels, above its bottom, then asks the current
     * target's polygon whether it holds that point.
     */
    static boolean tipInTarget(MainActivity m, View pin) {
        float x = pin.getX() + m.hotPin.getWidth() * 0.75f / 3;
        float y = pin.getY() + m.hotPin.getHeight() - m.dpToPx(m.RADIUS / 2);
        return m.game.getCurrentImage().getPolygon().contains(x, y);
    }

    @Test
    public void randomAnswersDropQuestionPinsWithOneInTheTarget() {
        MainActivity m = game();
        closeOverlay(m);
        click(m, m.getString(R.string.random_answers));
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        idle(1200);

        // Once paid for, the hint leaves 20 coins and drops two to six question pins, at least one
        // with its tip inside the target.
        assertEquals(20, m.game.getCoins());
        assertTrue(m.imgs.size() >= 2 && m.imgs.size() <= 6);
        ImageView hit = null;
        for (ImageView pin : m.imgs) {
            assertEquals(R.drawable.q_pin, res(pin));
            if (hit == null && tipInTarget(m, pin)) hit = pin;
        }
        assertNotNull(hit);

        // Clicking that pin counts as a shot: pins go from 20 to 19 and the pin turns hot.
        hit.performClick();
        assertEquals(19, m.game.getPins());
        assertEquals(R.drawable.hot_pin, res(hit));
    }

    @Test
    public void rightWayTurnsThePinsTowardsTheTarget() {
        MainActivity m = game();
        closeOverlay(m);
        // With no pins on the board the arrow only shows a toast and opens no dialog.
        m.btnArrow.performClick();
        assertEquals("No pins on the gameboard...", ShadowToast.getTextOfLatestToast());

        shoot(m, 1, 1);
        idle(1000);
        assertTrue(m.btnArrow.isEnabled());
        m.btnArrow.performClick();
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        idle(600);
        // Confirming pays for the arrow, leaving 40 coins, and turns the first pin away from zero
        // rotation.
        assertEquals(40, m.game.getCoins());
        assertNotEquals(0f, m.imgs.get(0).getRotation(), 0.01f);
    }

    @Test
    public void withoutCoinsAWatchedVideoPaysAHundred() {
        // With 50 coins the hint is refused: a toast, no pins, and an offer dialog; accepting the
        // offer adds 100, so 50 becomes 150.
        store("coins", 50);
        MainActivity m = game();
        closeOverlay(m);
        click(m, m.getString(R.string.random_answers));
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(m.getString(R.string.no_coins), ShadowToast.getTextOfLatestToast());
        assertEquals(0, m.imgs.size());

        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(150, stored("coins"));
        assertTrue(IncentivizedAd.isAvailable());
    }

    @Test
    public void everyTwentiethLevelOffersPinsAndCoins() {
        // Opening level 20 shows an offer dialog at once; accepting it stores 35 pins and 125
        // coins.
        store("level", 20);
        MainActivity m = game();
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(35, stored("pins"));
        assertEquals(125, stored("coins"));
    }

    @Test
    public void aReceivedSurveyPaysInsteadOfAVideo() {
        // With no coins and a survey received, the hint shows the survey view instead of an offer
        // dialog; finishing the survey pays 100.
        store("coins", 0);
        store("level", 2);
        MainActivity m = game();
        m.onPollfishSurveyReceived();
        click(m, m.getString(R.string.random_answers));
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, m.tvPollfish.getVisibility());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        m.onPollfishOpened();
        m.onPollfishSurveyCompleted();
        assertEquals(View.GONE, m.tvPollfish.getVisibility());
        assertEquals(100, stored("coins"));
    }

    @Test
    public void aSurveyThatIsDoneOrGoneLeavesTheNextOfferToTheVideo() {
        MainActivity m = game();
        closeOverlay(m);
        // Coins are reset to 0 each round so the last round's 100 does not carry over; once the
        // survey has completed or become unavailable, the second positive answer accepts the video
        // offer.
        for (Runnable surveyEnds : new Runnable[] {m::onPollfishSurveyCompleted, m::onPollfishSurveyNotAvailable}) {
            m.game.setCoins(0);
            m.onPollfishSurveyReceived();
            surveyEnds.run();
            click(m, m.getString(R.string.random_answers));
            answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
            assertNotEquals(View.VISIBLE, m.tvPollfish.getVisibility());
            answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
            assertEquals(100, m.game.getCoins());
        }
    }
}
