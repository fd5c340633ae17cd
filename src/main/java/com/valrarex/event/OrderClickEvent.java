/*
 * Carries two ints, index and position, plus a SmoothCheckBox reference, all fixed at
 * construction. Because it holds the view reference, the receiver can act on that checkbox
 * directly.
 */
package com.valrarex.event;

import com.valrarex.view.SmoothCheckBox;

public class OrderClickEvent {

    private int index;
    private int position;

    private SmoothCheckBox checkBox;

    public OrderClickEvent(int index, int position, SmoothCheckBox checkBox) {
        this.index = index;
        this.position = position;
        this.checkBox = checkBox;
    }

    public int getIndex() {
        return index;
    }

    public int getPosition() {
        return position;
    }

    public SmoothCheckBox getCheckBox() {
        return checkBox;
    }
}
