/*
 * Offers two buttons for choosing a sex. The current user's stored value preselects one of them,
 * and a tap reports 1 for c1 or 0 for c2 to OnSelect, then dismisses. The dialog cannot be closed
 * by back or an outside touch, so a choice is required.
 */
package com.valrarex.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.valrarex.R;
import com.valrarex.utils.UserManager;

public class SexDialog extends CommonDialog{
    OnSelect select;
    Button c1; //  男 ： 1
    Button c2; //  女:0
    public SexDialog(Activity activity, final OnSelect select) {
        super(activity);
        View v = getLayoutInflater().inflate(R.layout.dialog_sex,null);
        setContentView(v);
        c1 = (Button) v.findViewById(R.id.c1);
        c2 = (Button) v.findViewById(R.id.c2);
        c1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select != null) {
                    select.select(1);
                }
                dismiss();

            }
        });
        c2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select != null) {
                    select.select(0);
                }
                dismiss();
            }
        });
        setWindowWidth(8);
        // Any stored value other than 1 preselects c2.
        if(UserManager.getInstance().getUser().getSex() ==1){
            c1.setSelected(true);
        }else{
            c2.setSelected(true);
        }
        // Runs only here, so the colors reflect the initial selection; a tap dismisses without
        // recoloring.
        changeColor();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Gives the selected button the first color and the other button the second, based only on
     * c1's selected state.
     */
    private void changeColor() {
        if(c1.isSelected()){
            c1.setTextColor(Color.parseColor("#FFFFFF"));
            c2.setTextColor(Color.parseColor("#FF7200"));
        }else{
            c2.setTextColor(Color.parseColor("#FFFFFF"));
            c1.setTextColor(Color.parseColor("#FF7200"));
        }
    }

    public interface OnSelect {
        public void select(int sex);
    }
}
