package com.valrarex.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

/**
 * A text shown on three lines until tapped; a tap opens or closes it. In a list the open/closed
 * state of each row is kept in the adapter's SparseBooleanArray (closed by default).
 */
public class ExpandableTextView extends TextView {

	private static final int COLLAPSED_LINES = 3;

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setText(CharSequence text, final SparseBooleanArray collapsedStatus, final int position) {
		setText(text);
		setMaxLines(collapsedStatus.get(position, true) ? COLLAPSED_LINES : Integer.MAX_VALUE);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean collapsed = !collapsedStatus.get(position, true);
				collapsedStatus.put(position, collapsed);
				setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
			}
		});
	}
}
