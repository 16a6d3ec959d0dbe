/*
 * Opens the worlds screen with a stored world and level and checks its labels, typefaces, selected
 * world, header text and which world images are locked.
 */
package com.torsalio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WorldsTest extends AppTest {

    @Test
    public void showsStoredProgressAndPlayOpensTheGame() {
        store("world", 3);
        store("level", 4);
        WorldsActivity worlds = Robolectric.buildActivity(WorldsActivity.class).setup().get();
        idle(100);

        // The labels use the stored numbers, in custom typefaces that differ from each other.
        assertEquals("World 3", worlds.tvWorld.getText().toString());
        assertEquals("Level 4", worlds.tvLevel.getText().toString());
        assertNotSame(Typeface.DEFAULT, worlds.tvWorld.getTypeface());
        assertNotSame(worlds.tvWorld.getTypeface(), worlds.tvLevel.getTypeface());
        // Positions count from 0, so world 3 is at position 2.
        assertEquals(2, worlds.world.getSelectedItemPosition());
        assertEquals(worlds.getString(R.string.header_world_3_playing), worlds.tvWords.getText().toString());

        click(worlds, "Play");
        assertEquals(MainActivity.class.getName(), shadowOf(worlds).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void worldsAboveTheCurrentOneAreLocked() {
        store("world", 3);
        WorldsActivity worlds = Robolectric.buildActivity(WorldsActivity.class).setup().get();
        // Worlds up to the stored one show their own image; later ones show a locked image.
        int[] shown = new int[5];
        for (int i = 0; i < 5; i++) {
            shown[i] = res((ImageView) worlds.adapter.getView(i, null, worlds.world));
        }
        assertArrayEquals(new int[] {R.drawable.world_1, R.drawable.world_2, R.drawable.world_3,
                R.drawable.world_4_locked, R.drawable.world_5_locked}, shown);

        // Headers follow each world's place against the stored one: passed below, playing equal,
        // locked above; 6, past the five worlds shown, gets world 1's playing header.
        assertEquals(worlds.getString(R.string.header_world_2_passed), worlds.getMessage(2));
        assertEquals(worlds.getString(R.string.header_world_1_passed), worlds.getMessage(1));
        assertEquals(worlds.getString(R.string.header_world_3_playing), worlds.getMessage(3));
        assertEquals(worlds.getString(R.string.header_world_4_locked), worlds.getMessage(4));
        assertEquals(worlds.getString(R.string.header_world_1_playing), worlds.getMessage(6));
    }
}
