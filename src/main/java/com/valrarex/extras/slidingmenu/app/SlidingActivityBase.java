package com.valrarex.extras.slidingmenu.app;

import android.view.View;
import android.view.ViewGroup;

import com.valrarex.extras.slidingmenu.SlidingMenu;

/**
 * Interface for activities that host a SlidingMenu.
 */
public interface SlidingActivityBase {

	/**
	 * Set the sliding menu behind view to an inflated view.
	 */
	void setBehindContentView(View v, ViewGroup.LayoutParams params);

	/**
	 * Set the sliding menu behind view to an inflated view.
	 */
	void setBehindContentView(View id);

	/**
	 * Set the sliding menu behind view from a layout resource.
	 */
	void setBehindContentView(int id);

	/**
	 * Gets the SlidingMenu attached to the panel activity.
	 * @return the SlidingMenu attached
	 */
	SlidingMenu getSlidingMenu();

	/**
	 * Toggle the SlidingMenu. If it is open, it will be closed, and vice versa.
	 */
	void toggle();

	/**
	 * Close the SlidingMenu and show the content view.
	 */
	void showContent();

	/**
	 * Open the SlidingMenu and show the menu view.
	 */
	void showMenu();

	/**
	 * Open the SlidingMenu and show the secondary (right) menu view.
	 */
	void showSecondaryMenu();

	/**
	 * Enables or disables the sliding Action Bar.
	 * @param b true to enable, false to disable
	 */
	void setSlidingActionBarEnabled(boolean b);
}
