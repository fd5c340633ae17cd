/*
 * A serializable id-and-name pair, made either empty or with both values at once, and changed
 * through plain setters.
 */
package com.valrarex.entity;

import java.io.Serializable;

/** A city or district. */
public class PositionEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;

	public PositionEntity() {
	}

	public PositionEntity(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


}
