package com.torsalio.objects;

/**
 * Tag of a dropped pin: its 1-based place among the pins and whether it has already faded.
 */
public class Helper {
	private int index;
	private boolean wasAnimated;

	public Helper(int index, boolean wasAnimated) {
		this.index = index;
		this.wasAnimated = wasAnimated;
	}

	public int getIndex() {
		return index;
	}

	public boolean isWasAnimated() {
		return wasAnimated;
	}

	public void setWasAnimated(boolean wasAnimated) {
		this.wasAnimated = wasAnimated;
	}
}
