package com.framework.base;

/**
 * A failed server call: thrown by McHttpClient.request and so by every protocol task.
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	public AppException(String message, Throwable cause) {
		super(message, cause);
	}
}
