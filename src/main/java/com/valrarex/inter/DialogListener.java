/*
 * Callbacks for a dialog's ok, other and cancel buttons, each receiving the dialog.
 */
package com.valrarex.inter;

import android.app.Dialog;

public interface DialogListener {
	
	public void okButtonClick(Dialog dialog);
	
	public void otherButtonClick(Dialog dialog);
	
	public void cancelButtonClick(Dialog dialog);
	
}
