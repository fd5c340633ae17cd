/*
 * Holds a double balance, high and low times with their surplus counts, two text strings and a
 * total recharge value, all through plain accessors.
 */
package com.valrarex.model;

public class Wallet {

    /**
     * The four int counters default to 0. Nothing here keeps high_surplus_times at or below
     * high_times, or low_surplus_times at or below low_times.
     */
    private double amount;
    private int high_times;
    private int low_times;
    private int high_surplus_times;
    private int low_surplus_times;
    private String total_text;

    public String getTotal_text() {
        return total_text;
    }

    public void setTotal_text(String total_text) {
        this.total_text = total_text;
    }

    public String getSurplus_text() {
        return surplus_text;
    }

    public void setSurplus_text(String surplus_text) {
        this.surplus_text = surplus_text;
    }

    public double getTotal_recharge() {
        return total_recharge;
    }

    public void setTotal_recharge(double total_recharge) {
        this.total_recharge = total_recharge;
    }

    /**
     * These two fields are declared after the methods that use them. Java lets a method refer to a
     * field declared later in the class, so the placement changes nothing.
     */
    private String surplus_text;
    private double total_recharge;

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setHigh_times(int high_times) {
        this.high_times = high_times;
    }

    public void setLow_times(int low_times) {
        this.low_times = low_times;
    }

    public void setHigh_surplus_times(int high_surplus_times) {
        this.high_surplus_times = high_surplus_times;
    }

    public void setLow_surplus_times(int low_surplus_times) {
        this.low_surplus_times = low_surplus_times;
    }

    public double getAmount() {
        return amount;
    }

    public int getHigh_times() {
        return high_times;
    }

    public int getLow_times() {
        return low_times;
    }

    public int getHigh_surplus_times() {
        return high_surplus_times;
    }

    public int getLow_surplus_times() {
        return low_surplus_times;
    }
}
