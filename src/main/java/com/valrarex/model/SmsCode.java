package com.valrarex.model;

/**
 * The code sent by SMS.
 */
public class SmsCode {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
