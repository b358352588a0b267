package com.evvalio.unlock.obj;

/**
 * A theme on the card: its name and preview image.
 */
public class MyLockScreen {
	private String name;
	private String imagePath;

	public MyLockScreen(String name, String imagePath) {
		this.name = name;
		this.imagePath = imagePath;
	}

	public String getName() {
		return name;
	}

	public String getImagePath() {
		return imagePath;
	}
}
