/*
 * Shows the three ID document types as tappable rows built in code. A tap reports that row's type
 * to the OnSelect callback, then closes the dialog. The dialog is sized to eight tenths of the
 * screen width.
 */
package com.valrarex.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Picks the ID document type: 1 ID card, 2 officer's card, 3 passport.
 */
public class IDTypeDialog extends CommonDialog {

	public interface OnSelect {
		void select(int type);
	}

	public IDTypeDialog(Activity activity, final OnSelect select) {
		super(activity);
		LinearLayout list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundColor(0xFFFFFFFF);
		String[] names = { "身份证", "军官证", "护照" };
		for (int i = 0; i < names.length; i++) {
			// Rows are numbered from 1, so row 0, 身份证, reports type 1.
			final int type = i + 1;
			TextView tv = new TextView(activity);
			tv.setText(names[i]);
			tv.setTextColor(0xFF222222);
			tv.setPadding(40, 30, 40, 30);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The callback runs before dismiss, so it fires even if dismissal changes
					// state.
					select.select(type);
					dismiss();
				}
			});
			list.addView(tv);
		}
		setContentView(list);
		// Must follow setContentView, so the width applies to the window already holding the list.
		setWindowWidth(8);
	}
}
