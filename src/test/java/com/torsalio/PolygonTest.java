/*
 * Checks point tests on a box from (10, 20) to (50, 60): inside points count and outside ones do
 * not, while on the sides the left and top edges are outside and the right and bottom edges
 * inside.
 */
package com.torsalio;

import static org.junit.Assert.*;

import com.torsalio.objects.polygon.Polygon;

import org.junit.Test;

public class PolygonTest {

    private final Polygon box = new Polygon(new int[] {10, 50, 50, 10}, new int[] {20, 20, 60, 60}, 4);

    @Test
    public void containsPointsInsideOnly() {
        assertTrue(box.contains(30, 40));
        assertTrue(box.contains(30.9f, 59.9f));
        assertFalse(box.contains(5, 40));
        assertFalse(box.contains(30, 70));
        assertFalse(box.contains(-0.5f, 40));
    }

    @Test
    public void countsTheRightAndBottomEdgesButNotTheLeftAndTop() {
        assertFalse(box.contains(10, 40));
        assertFalse(box.contains(30, 20));
        assertTrue(box.contains(50, 40));
        assertTrue(box.contains(30, 60));
    }
}
