package com.valrarex.model;

/**
 * An order for the slots of one chosen coach.
 */
public class CoachOrderRequest extends OrderRequest {

    private int cid;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }
}
