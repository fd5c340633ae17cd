/*
 * Holds a task's parameter table and turns it into a request body. getGetRequestParams builds the
 * url-encoded key=value string, and getPostRequestEntity wraps that same string as a form entity,
 * so the query and the POST body carry the same pairs. Requests are POST, with no extra settings
 * or headers, unless a subclass overrides those methods.
 */
package com.valrarex.base;

import com.valrarex.http.RequestPackage;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

/**
 * A task's request: its parameters, sent as a url-encoded POST form unless the task says otherwise.
 */
public abstract class BaseRequestPackage implements RequestPackage {

	/**
	 * Set by the caller before the request is built; when it is null, the query and the body are
	 * both empty.
	 */
	private Hashtable<String, Object> params;

	public void setParams(Hashtable<String, Object> params) {
		this.params = params;
	}

	public Hashtable<String, Object> getParams() {
		return params;
	}

	@Override
	public int getRequestType() {
		return TYPE_POST;
	}

	@Override
	public String getGetRequestParams() {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			try {
				// Hashtable iteration order is unspecified, so the order of the pairs in the
				// output is not fixed.
				for (Map.Entry<String, Object> e : params.entrySet()) {
					if (sb.length() > 0) {
						sb.append('&');
					}
					// Both key and value are encoded, and the value goes through String.valueOf
					// first. For example, city mapped to "a b" becomes city=a+b.
					sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
				}
			} catch (java.io.UnsupportedEncodingException e) {
				// Every JVM must support UTF-8, so this path is not expected to run.
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}

	@Override
	public HttpEntity getPostRequestEntity() {
		return new StringEntity(getGetRequestParams(), ContentType.APPLICATION_FORM_URLENCODED);
	}

	@Override
	public Hashtable<String, Object> getSettings() {
		return null;
	}

	@Override
	public Hashtable<String, String> getRequestHeaders() {
		return null;
	}
}
