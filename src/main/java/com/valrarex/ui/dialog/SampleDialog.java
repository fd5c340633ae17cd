/*
 * Fills a CommonDialog with the dialog_sample layout and routes taps on its sure and cancel views
 * to the inherited listeners.
 */
package com.valrarex.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.valrarex.R;

public class SampleDialog extends CommonDialog {

    public SampleDialog(Activity activity, int theme) {
        super(activity, theme);
        initView();
    }

    public SampleDialog(Activity activity) {
        super(activity);
        initView();
    }

    @Override
    protected void initView() {
        // The layout is set before super.initView so the base setup works on the views of this
        // layout.
        setContentView(R.layout.dialog_sample);
        super.initView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sure: {
                if (mSureListener != null)
                    mSureListener.onSure();
                break;
            }

            // Cancel dismisses before notifying, whereas sure leaves the dialog open.
            case R.id.cancel:
                dismiss();
                if (mCancelListener != null)
                    mCancelListener.onCancel();
                break;
        }
    }
}
