package com.valrarex.utils;

import android.content.Context;

/**
 * Tag chips as in EvalueViewManager, for the tag chips of a progress row.
 */
public class EvalueViewManager5 extends EvalueViewManager {

	public EvalueViewManager5(Context context) {
		super(context);
	}
}
