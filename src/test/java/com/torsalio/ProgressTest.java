/*
 * Wins a world's last level to check the move to the next world and the end of the game, reading
 * labels, stored progress, the overlay text and the worlds screen.
 */
package com.torsalio;

import static org.junit.Assert.*;

import android.widget.ImageView;

import com.torsalio.objects.Game;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProgressTest extends AppTest {

    @Test
    public void aWorldsLastLevelLeadsToTheNextWorld() {
        // From level 40 the hit moves to 2.1, stores world 2 and level 1, pays up to 110 coins and
        // shows world 2's message.
        store("level", 40);
        MainActivity m = game();
        shootTarget(m);

        assertEquals("2.1", m.tvLevel.getText().toString());
        assertEquals(m.getString(R.string.feijoada), m.tvTitle.getText().toString());
        assertEquals(2, stored("world"));
        assertEquals(1, stored("level"));
        assertEquals(110, stored("coins"));
        assertEquals(m.getString(R.string.message_world_2), overlayText(m));

        WorldsActivity worlds = Robolectric.buildActivity(WorldsActivity.class).setup().get();
        // The worlds screen then shows world 2's unlocked image at adapter position 1.
        assertEquals(R.drawable.world_2, res((ImageView) worlds.adapter.getView(1, null, worlds.world)));
    }

    @Test
    public void theLastWorldsLastLevelEndsTheGame() {
        // At world 5, level 43 the hit ends the game instead: stored progress stays the same, and
        // closing the overlay finishes the screen.
        store("world", 5);
        store("level", 43);
        MainActivity m = game();
        shootTarget(m);

        assertEquals(Game.TYPE_GAME_OVER, m.game.getAnimationType());
        assertEquals(m.getString(R.string.game_over), overlayText(m));
        assertEquals(5, stored("world"));
        assertEquals(43, stored("level"));

        closeOverlay(m);
        assertTrue(m.isFinishing());
    }
}
