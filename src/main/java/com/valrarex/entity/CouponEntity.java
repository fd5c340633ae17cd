/*
 * A serializable coupon bean of plain fields with getters and setters; nothing here checks or
 * derives a value.
 */
package com.valrarex.entity;

import java.io.Serializable;

/** A coupon. */
public class CouponEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * amount is an int and end is a raw string; neither is parsed or checked here.
	 */
	private int amount;
	private String title;
	private String end;
	private String remark;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}


}
