package com.evvalio.unlock.obj;

/**
 * A selectable label: its text, its colour (1 blue, 2 green, 3 purple, 4 red) and its least width in px of a
 * 480 px wide screen.
 */
public class LableItem {
	private String text;
	private int color;
	private int width;

	public LableItem(String text, int color, int width) {
		this.text = text;
		this.color = color;
		this.width = width;
	}

	public String getText() {
		return text;
	}

	public int getColor() {
		return color;
	}

	public int getWidth() {
		return width;
	}
}
