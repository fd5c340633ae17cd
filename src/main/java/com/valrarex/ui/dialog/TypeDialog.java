/*
 * Lets the user choose between two image options. The current user's license type decides which
 * image pair is shown at first, and a tap on c1 reports 1 or on c2 reports 2 to OnSelect, then
 * dismisses. Back and outside touches are disabled, so a tap is the only way out.
 */
package com.valrarex.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.valrarex.R;
import com.valrarex.utils.UserManager;

public class TypeDialog extends CommonDialog{
    OnSelect select;
    public TypeDialog(Activity activity, final OnSelect select) {
        super(activity);
        View v = getLayoutInflater().inflate(R.layout.dialog_type,null);
        setContentView(v);
        final  ImageView c1 = (ImageView) v.findViewById(R.id.c1);
        final  ImageView c2 = (ImageView) v.findViewById(R.id.c2);
        c1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The images are swapped to mark the choice just before the dialog closes.
                c1.setImageResource(R.drawable.img_y3);
                c2.setImageResource(R.drawable.img_y4);
                if (select != null) {
                    select.select(1);
                }
                dismiss();

            }
        });
        c2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c1.setImageResource(R.drawable.img_y2);
                c2.setImageResource(R.drawable.img_y1);
                if (select != null) {
                    select.select(2);
                }
                dismiss();
            }
        });
        // With no current user, the images stay as the layout defines them.
        if(UserManager.getInstance().getUser() !=null) {
            // Comparing from the literal avoids a null license type throwing; any other value gets
            // the second image pair.
            if ("C1".equals(UserManager.getInstance().getUser().getLicenseType())) {
                c1.setImageResource(R.drawable.img_y3);
                c2.setImageResource(R.drawable.img_y4);
            } else {
                c1.setImageResource(R.drawable.img_y2);
                c2.setImageResource(R.drawable.img_y1);
            }
        }
        setWindowWidth(8);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
    public interface OnSelect {
        public void select(int type);
    }
}
