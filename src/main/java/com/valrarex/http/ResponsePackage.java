/*
 * Receives raw response bytes through setContext and fills a typed result object.
 */
package com.valrarex.http;

public interface ResponsePackage<T> {
	
	public void getResponseData(T responseObj);
	
	public void setContext(byte[] responseData);
}
