package com.evvalio.unlock.obj;

/**
 * A selectable label: its text, its row and its width.
 */
public class LableItem {
	private String text;
	private int row;
	private int width;

	public LableItem(String text, int row, int width) {
		this.text = text;
		this.row = row;
		this.width = width;
	}

	public String getText() {
		return text;
	}

	public int getRow() {
		return row;
	}

	public int getWidth() {
		return width;
	}
}
