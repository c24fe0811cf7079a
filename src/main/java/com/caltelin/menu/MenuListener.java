/*
 * Callbacks MenuCanvas makes when its action or back icon is activated.
 */
package com.caltelin.menu;

public interface MenuListener {
	public void onToggle(boolean soundOn);
	public void onBack();
}
