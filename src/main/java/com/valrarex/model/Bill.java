/*
 * Holds one wallet bill line: title, amount and balance as strings, and pay_time as a long.
 */
package com.valrarex.model;

/**
 * A wallet bill line (pay_time in seconds).
 */
public class Bill {

    private String title;
    /**
     * Amount and balance are strings, so any arithmetic on them needs parsing first.
     */
    private String amount;
    private String balance;
    /**
     * Seconds; java.util.Date wants milliseconds, so 1500000000 becomes 1500000000000.
     */
    private long pay_time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public long getPay_time() {
        return pay_time;
    }

    public void setPay_time(long pay_time) {
        this.pay_time = pay_time;
    }
}
