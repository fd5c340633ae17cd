package com.valrarex.http;

import java.io.Serializable;

/**
 * A task's answer: the server's status and msg, and whether the reply could be read at all.
 */
public class HttpResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int statusCode;
	private String msg;
	private boolean ok;

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}

	public boolean isOk() {
		return ok;
	}

	/** status 1 is success */
	public boolean isStatusOk() {
		return statusCode == 1;
	}
}
