/*
 * Ties a set of RadioButtons, which need not share a RadioGroup, into one choice: checking any
 * button unchecks all the others through each button's listener. getSelectedPayWay then maps the
 * checked button's resource id to a pay-way constant.
 */
package com.valrarex.view;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.valrarex.R;
import com.valrarex.app.Constants;

/**
 * Keeps exactly one of the payment RadioButtons checked and answers the pay way of the checked one.
 */
public class PayRadioGroupNew {

    private final ItemView[] items;

    public PayRadioGroupNew(ItemView[] items, int defaultCheckedId) {
        this.items = items;
        for (final ItemView item : items) {
            // Initial states are set before the listener is attached, so they trigger no
            // unchecking; if no item has defaultCheckedId, none starts checked.
            item.button.setChecked(item.id == defaultCheckedId);
            item.button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking the others calls their listeners with isChecked false, which does
                    // nothing, so the changes do not cascade.
                    if (isChecked) {
                        for (ItemView other : PayRadioGroupNew.this.items) {
                            if (other != item) other.button.setChecked(false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Constants.PAY_WAY_WX (201) or PAY_WAY_ALI (202) for the checked button, 0 when none is.
     */
    public int getSelectedPayWay() {
        for (ItemView item : items) {
            if (item.button.isChecked()) {
                // Only the two known ids map to a pay way; a checked button with any other id is
                // passed over and, if no other qualifies, 0 results.
                if (item.id == R.id.we_chat_check_box) return Constants.PAY_WAY_WX;
                if (item.id == R.id.alipay_check_box) return Constants.PAY_WAY_ALI;
            }
        }
        return 0;
    }

    public static class ItemView {
        final int id;
        final RadioButton button;

        public ItemView(int id, RadioButton button) {
            this.id = id;
            this.button = button;
        }
    }
}
