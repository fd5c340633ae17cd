package com.valrarex.event;

/**
 * Result of a WeChat payment: error code 0 is success, any other code a failure with its message.
 */
public class OnWeChatPayEvent {

    private final int errorCode;
    private final String errorMsg;

    public OnWeChatPayEvent(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
