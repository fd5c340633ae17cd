package com.valrarex.utils;

import android.content.Context;

/**
 * Tag chips as in EvalueViewManager, for the selectable tags of a rating.
 */
public class EvalueViewManager6 extends EvalueViewManager {

	public EvalueViewManager6(Context context) {
		super(context);
	}
}
