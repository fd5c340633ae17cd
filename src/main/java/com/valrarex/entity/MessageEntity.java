/*
 * A serializable notification bean holding content, title and an int type, each only stored and
 * returned by its getter and setter; type values are not checked.
 */
package com.valrarex.entity;

import java.io.Serializable;

/** A notification. */
public class MessageEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	private String title;
	private int type;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}


}
