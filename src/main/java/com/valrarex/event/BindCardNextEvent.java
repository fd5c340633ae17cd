/*
 * Carries which bind-card step comes next. setNext accepts only OWNER_INFO (1) or VALIDATE_PHONE
 * (2) and throws IllegalArgumentException for anything else, and a new event holds 0 until it is
 * set.
 */
package com.valrarex.event;

public class BindCardNextEvent {

    public static final int OWNER_INFO = 1;
    public static final int VALIDATE_PHONE = 2;

    private int next;

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        if (next == OWNER_INFO || next == VALIDATE_PHONE) {
            this.next = next;
        } else {
            throw new IllegalArgumentException("next must be OWNER_INFO or VALIDATE_PHONE");
        }

    }
}
