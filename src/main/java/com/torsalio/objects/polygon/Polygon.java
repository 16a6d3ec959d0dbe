/*
 * Stores a polygon as parallel int coordinate arrays and tests whether a point lies inside it.
 */
package com.torsalio.objects.polygon;

public class Polygon {

	private int     polySides;
	private int[]   polyX;
	private int[]   polyY;

	public Polygon(int[] px, int[] py, int ps) {
		polyX = px;
		polyY = py;
		polySides = ps;
	}

	public int[] getPointsX() {
		return polyX;
	}

	public int[] getPointsY() {
		return polyY;
	}
	
	// Even-odd rule: counts edge crossings to the left of the point
	public boolean contains(int x, int y) {
		int       i, j;
		boolean   c = false;
		// j trails i, starting at the last vertex, so the closing edge is tested too; an edge
		// whose ends share a y value fails the straddle check first, so the division never sees a
		// zero denominator.
		for (i = 0, j = polySides-1; i < polySides; j = i++) {
			if ((((polyY[i] < y) && (polyY[j] >= y)) ||
					((polyY[j] < y) && (polyY[i] >= y))) &&
					(polyX[i] + (y - polyY[i]) * (polyX[j] - polyX[i]) / (polyY[j] - polyY[i]) < x))

				c = !c;
		}
		return c;
	}

	public boolean contains(float x, float y) {
		// The cast truncates toward zero, so 3.9 tests as 3.
		return this.contains((int)x, (int)y);
	}
}
