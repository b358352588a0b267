/*
 * Empty marker interface; ScrollTabHolderFragment implements it and stores one.
 */
package com.evvalio.unlock.view;

public interface ScrollTabHolder {
}
