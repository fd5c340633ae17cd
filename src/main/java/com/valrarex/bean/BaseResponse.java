package com.valrarex.bean;

/**
 * Base of every gen A response: the server's result code and its message.
 */
public class BaseResponse {

    public int code;

    public String message;
}
