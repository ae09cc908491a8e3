package com.dordario.strings;

/**
 * A point on the screen.
 */
public class Vec2 {
	public float x;
	public float y;

	public Vec2(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
