/*
 * Wraps a map screen in a SlidingMenu. The base_root view is moved out of its inflated parent into
 * the menu's content area, the menu layout is placed behind it, and the SlidingMenu itself becomes
 * the activity's content. Every SlidingActivityBase call acts on the one slidingMenu that onCreate
 * creates, so none of them may run before onCreate. Back closes an open menu instead of passing
 * the key on.
 */
package com.valrarex.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrarex.R;
import com.valrarex.extras.map.BaseMap;
import com.valrarex.extras.slidingmenu.SlidingMenu;
import com.valrarex.extras.slidingmenu.app.SlidingActivityBase;

/**
 * A map screen (layout activity_sliding_map, under the title bar) with a menu behind it
 * (layout view_sliding_menu, holding R.id.listview).
 */
public abstract class BaseSlidingMenuFragmentActivity extends BaseMap implements SlidingActivityBase {

	protected SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any layout is set, so the setBehindContentView call below has a menu to
		// fill.
		slidingMenu = new SlidingMenu(this);
		setContentView(R.layout.activity_sliding_map);
		// A view can have only one parent, so base_root must be detached before SlidingMenu can
		// take it as content.
		View content = findViewById(R.id.base_root);
		((ViewGroup) content.getParent()).removeView(content);
		slidingMenu.setContent(content);
		setBehindContentView(R.layout.view_sliding_menu);
		// Replaces the inflated layout with the menu, which now holds base_root.
		super.setContentView(slidingMenu);
	}

	@Override
	public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
		// The layout params are ignored; the view is handed to the menu as it is.
		slidingMenu.setMenu(v);
	}

	@Override
	public void setBehindContentView(View v) {
		slidingMenu.setMenu(v);
	}

	@Override
	public void setBehindContentView(int id) {
		// Inflated with no parent, so the layout params on the menu layout's root are not applied.
		slidingMenu.setMenu(LayoutInflater.from(this).inflate(id, null));
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	public void toggle() {
		slidingMenu.toggle();
	}

	public void toggleMenu() {
		toggle();
	}

	@Override
	public void showContent() {
		slidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		slidingMenu.showMenu();
	}

	@Override
	public void showSecondaryMenu() {
		// There is no separate secondary menu; this opens the same menu as showMenu.
		slidingMenu.showMenu();
	}

	/**
	 * Left empty, so the flag has no effect.
	 */
	@Override
	public void setSlidingActionBarEnabled(boolean b) {
	}

	/** Back closes an open menu before anything else */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			showContent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** no opening by swipe (toggle still opens it) */
	public void locked() {
		slidingMenu.setSlidingEnabled(false);
	}

	public void unlocked() {
		slidingMenu.setSlidingEnabled(true);
	}
}
