package com.valrarex.model;

/**
 * A bank to choose (kept on the device only).
 */
public class BankItem {

    private int bankIcon;
    private String bankName;

    public int getBankIcon() {
        return bankIcon;
    }

    public void setBankIcon(int bankIcon) {
        this.bankIcon = bankIcon;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
