/*
 * A serializable pair of an int icon and a name for one menu entry, built with the two-argument
 * constructor or filled through setters.
 */
package com.valrarex.entity;

import java.io.Serializable;

/** An item of the side menu. */
public class MenuEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int icon;
	private String name;

	public MenuEntity() {
	}

	public MenuEntity(int icon, String name) {
		this.icon = icon;
		this.name = name;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


}
