/*
 * A serializable bean for one booking-grid cell, made of plain fields with getters and setters.
 */
package com.valrarex.entity;

import java.io.Serializable;

/** One time-slot cell of the booking grids. */
public class CourseGridEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id is a String, unlike the int cid.
	 */
	private String id;
	private int type;
	/**
	 * price is a double here, unlike the int prices of the other entities, so it can hold
	 * fractions such as 12.5.
	 */
	private double price;
	private String iconUrl;
	/**
	 * date, start_time and end_time are longs, wide enough for millisecond timestamps. The
	 * underscore names match the keys start_time and end_time directly.
	 */
	private long date;
	private int cid;
	private int surplus;
	private long start_time;
	private long end_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getSurplus() {
		return surplus;
	}

	public void setSurplus(int surplus) {
		this.surplus = surplus;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}


}
