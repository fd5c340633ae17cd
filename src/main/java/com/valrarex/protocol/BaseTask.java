package com.valrarex.protocol;

import com.valrarex.base.BaseRequestPackage;

import java.util.Hashtable;

/**
 * A synchronous server call: the task fills the parameters, McHttpClient sends them to getURL().
 */
public abstract class BaseTask {

	protected abstract String getURL();

	protected Hashtable<String, Object> getCommonParams() {
		return new Hashtable<String, Object>();
	}

	protected BaseRequestPackage getPackage() {
		return new BaseRequestPackage() {
			@Override
			public String getUrl() {
				return BaseTask.this.getURL();
			}
		};
	}
}
