/*
 * Holds one bank card's data: card, bank and owner fields as strings plus an int smsCode, each
 * reached through a plain getter and setter with no checks.
 */
package com.valrarex.model;

/**
 * A bank card of the user.
 */
public class BankCard {

    private String id;
    private String bank;
    /**
     * Keeps its snake_case name, as do the getter and setter.
     */
    private String card_number;
    private String bankimg;
    private String mobile;
    private String name;
    private String idcard;
    /**
     * An int, unlike the string fields around it.
     */
    private int smsCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public String getBankimg() {
        return bankimg;
    }

    public void setBankimg(String bankimg) {
        this.bankimg = bankimg;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public int getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(int smsCode) {
        this.smsCode = smsCode;
    }
}
