/*
 * Describes one tappable area tied to a drawable resource id: either an axis-aligned rectangle
 * from two corners, for which a four-point Polygon and center are derived, or a caller-supplied
 * Polygon with its own bounds, radius and center. Hit testing goes through getPolygon, and
 * setScale rewrites the points and bounds in place, so repeated calls compound.
 */
package com.torsalio.objects;

import com.torsalio.objects.polygon.Polygon;

public class Image {
	private Polygon polygon;
	private float y1;
	private float x1;
	private int resource;
	private float x2;
	private float y2;
	private String title;
	private float centerX;
	private float centerY;
	private boolean isRectangle;
	private int rightRadius;
	private String answer;


	public Image(String title, int resource, int x1, int y1, int x2, int y2) {
		setTitle(title);
		setResource(resource);
		// Vertices run (x1,y1), (x2,y1), (x2,y2), (x1,y2), a closed outline in order for the
		// even-odd test.
		polygon = new Polygon(new int[] { x1, x2, x2, x1 }, new int[] { y1, y1,
				y2, y2 }, 4);

		setX1(x1);
		setY1(y1);
		setX2(x2);
		setY2(y2);
		// Integer division floors the half-width: x1=10, x2=25 gives 15/2=7, so centerX is 17, not
		// 17.5.
		setCenterX(((x2 - x1) / 2 + x1));
		setCenterY(((y2 - y1) / 2 + y1));
		setRectangle(true);

	}
	
	/**
	 * Builds the same rectangle as the constructor above; a non-null answer makes hasAnswer return
	 * true.
	 */
	public Image(String title, int resource, int x1, int y1, int x2, int y2,  String answer) {
		this(title, resource, x1, y1, x2, y2);
		setAnswer(answer);
	}

	/**
	 * No points are derived here; bounds, radius and center are stored exactly as given and need
	 * not agree with the polygon.
	 */
	public Image(String title, int resource, Polygon polygon, int x1, int y1,
			int x2, int y2, int rightRadius, int centerX, int centerY) {
		setTitle(title);
		setResource(resource);
		setPolygon(polygon);
		setX1(x1);
		setY1(y1);
		setX2(x2);
		setY2(y2);
		setRightRadius(rightRadius);
		setCenterX(centerX);
		setCenterY(centerY);
		setRectangle(false);

	}

	public void setPolygon(Polygon polygon) {
		this.polygon = polygon;
	}

	public int getResource() {
		return resource;
	}

	public void setResource(int resource) {
		this.resource = resource;
	}

	public float getX1() {
		return x1;
	}

	public void setX1(float x1) {
		this.x1 = x1;
	}

	public float getY1() {
		return y1;
	}

	public void setY1(float y1) {
		this.y1 = y1;
	}

	public float getX2() {
		return x2;
	}

	public void setX2(float x2) {
		this.x2 = x2;
	}

	public float getY2() {
		return y2;
	}

	public void setY2(float y2) {
		this.y2 = y2;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Polygon getPolygon() {
		return polygon;
	}

	public void setScale(float scale, float left, float top) {
		// Point arrays are int, so compound assignment truncates each scaled value: 15 * 1.5 =
		// 22.5 becomes 22 before the offset is added.
		for (int i = 0; i < polygon.getPointsX().length; i++) {
			polygon.getPointsX()[i] *= scale;
			polygon.getPointsX()[i] += left;
			polygon.getPointsY()[i] *= scale;
			polygon.getPointsY()[i] += top;

		}
		this.setCenterX(centerX * scale);
		this.setCenterX(centerX += left);
		this.setCenterY(centerY * scale);
		this.setCenterY(centerY += top);
		// Corner bounds are float and keep their fractions, while rightRadius, an int, is
		// truncated like the points.
		this.x1 *= scale;
		x1 += left;
		this.x2 *= scale;
		x2 += left;
		this.y1 *= scale;
		y1 += top;
		this.y2 *= scale;
		y2 += top;
		this.rightRadius *= scale;

	}

	public float getCenterX() {
		return centerX;
	}

	public void setCenterX(float centerX) {
		this.centerX = centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public void setCenterY(float centerY) {
		this.centerY = centerY;
	}

	public boolean isRectangle() {
		return isRectangle;
	}

	public void setRectangle(boolean isRectangle) {
		this.isRectangle = isRectangle;
	}

	public int getRightRadius() {
		return rightRadius;
	}

	public void setRightRadius(int rightRadius) {
		this.rightRadius = rightRadius;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
	
	public boolean hasAnswer() {
		return answer != null;
	}

}
