package com.evvalio.unlock.obj;

/**
 * A shop item (Gson, from /goods).
 */
public class Item {
	private String id;
	private int price;
	private String name;
	private String iconUrl;
	private int stock;
	private int sales;

	public String getId() {
		return id;
	}

	public int getPrice() {
		return price;
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getStock() {
		return stock;
	}

	public int getSales() {
		return sales;
	}
}
