package com.valrarex.event;

/**
 * Posted when a bank card is picked in the card list.
 */
public class SelectBankCardEvent {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
