/*
 * Response type adding one public string data field to BaseResponse.
 */
package com.valrarex.bean;

public class FeedbackBean extends BaseResponse {

    public String data;
}
