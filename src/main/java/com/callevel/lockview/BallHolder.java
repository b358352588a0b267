package com.callevel.lockview;

/**
 * The task ball's position, which the bounce animation moves through its "y" property.
 */
public class BallHolder {

	private float x;
	private float y;

	public BallHolder(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}
}
