/*
 * Plain mutable holder. CommonUtils.contains counts its left and top edges as inside and its right
 * and bottom edges as outside.
 */
package com.renverex.util;

/**
 * A box by its top left corner and its size.
 */
public class Bounds {
	public float x, y, width, height;

	public Bounds(float x, float y, float width, float height) {
		set(x, y, width, height);
	}

	public void set(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
