package com.valrarex.event;

/**
 * Posted when an order row is unchecked (type 1) or checked (type 2).
 */
public class OnToggleCoachEvent {

    private int type;
    private int position;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
