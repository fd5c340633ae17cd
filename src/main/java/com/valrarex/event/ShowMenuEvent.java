package com.valrarex.event;

/**
 * Posted by the slot table: type 1 when some slot is selected, 2 when none.
 */
public class ShowMenuEvent {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
