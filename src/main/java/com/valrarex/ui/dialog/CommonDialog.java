package com.valrarex.ui.dialog;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.framework.base.BaseDialog;
import com.valrarex.R;

/**
 * A dialog of the app's dialog style. initView() (after the subclass set its content) makes this
 * dialog the click listener of R.id.sure and R.id.cancel where the content has them.
 */
public class CommonDialog extends BaseDialog implements View.OnClickListener {

	public interface OnSureListener {
		void onSure();
	}

	public interface OnCancelListener {
		void onCancel();
	}

	protected OnSureListener mSureListener;
	protected OnCancelListener mCancelListener;

	public CommonDialog(Activity activity) {
		this(activity, R.style.MCTheme_Widget_Dialog);
	}

	public CommonDialog(Activity activity, int theme) {
		super(activity, theme);
		setOwnerActivity(activity);
	}

	protected void initView() {
		for (int id : new int[] { R.id.sure, R.id.cancel }) {
			View v = findViewById(id);
			if (v != null) {
				v.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	/** width in tenths of the screen width */
	public void setWindowWidth(int tenths) {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = dm.widthPixels * tenths / 10;
		getWindow().setAttributes(lp);
	}
}
