package com.valrarex.utils;

import android.content.Context;

/**
 * Tag chips as in EvalueViewManager, for the review chips of a coach row.
 */
public class EvalueViewManager4 extends EvalueViewManager {

	public EvalueViewManager4(Context context) {
		super(context);
	}
}
