package com.valrarex.extras.slidingmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.valrarex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A content view with a menu behind it: toggle() opens and closes the menu. The open menu lies over
 * the content but its behind offset (60 dp): that strip of the content stays in sight, and a tap on
 * it shows the content again. Ignored views (e.g. a map) keep their own touches; with sliding
 * disabled only toggle()/showMenu() open it (there is no swipe here).
 */
public class SlidingMenu extends FrameLayout {

	private final FrameLayout content;
	private final FrameLayout menu;
	private final View contentEdge;
	private final List<View> ignoredViews = new ArrayList<View>();
	private boolean slidingEnabled = true;

	public SlidingMenu(Context context) {
		super(context);
		content = new FrameLayout(context);
		menu = new FrameLayout(context);
		menu.setVisibility(GONE);
		contentEdge = new View(context);
		contentEdge.setId(R.id.menu_content_edge);
		contentEdge.setBackgroundColor(0x33000000);
		contentEdge.setVisibility(GONE);
		contentEdge.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showContent();
			}
		});
		int offset = (int) (60 * getResources().getDisplayMetrics().density);
		LayoutParams behind = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		behind.rightMargin = offset;
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(menu, behind);
		addView(contentEdge, new LayoutParams(offset, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
	}

	public void setContent(View view) {
		content.removeAllViews();
		content.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		menu.removeAllViews();
		menu.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void addIgnoredView(View view) {
		ignoredViews.add(view);
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public boolean isSlidingEnabled() {
		return slidingEnabled;
	}

	public boolean isMenuShowing() {
		return menu.getVisibility() == VISIBLE;
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		menu.setVisibility(VISIBLE);
		contentEdge.setVisibility(VISIBLE);
	}

	public void showContent() {
		menu.setVisibility(GONE);
		contentEdge.setVisibility(GONE);
	}
}
