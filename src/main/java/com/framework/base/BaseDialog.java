/*
 * A Dialog with the platform constructors, optionally themed.
 */
package com.framework.base;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs.
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context);
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}
}
