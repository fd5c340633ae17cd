package com.valrarex.pay.alipay;

/**
 * An Alipay payment's outcome.
 */
public class AlipayTask {

    public interface AlipayCallback {
        void succeed();

        void failed(int errCode, String errMsg);
    }
}
