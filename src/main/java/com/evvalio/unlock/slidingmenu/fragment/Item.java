/*
 * Holds one int position, fixed at construction and read through a getter.
 */
package com.evvalio.unlock.slidingmenu.fragment;

class Item {
    private int postion;

    public Item(int postion) {
		super();
		this.postion = postion;
	}
    
	public int getPostion() {
		return postion;
	}
}
