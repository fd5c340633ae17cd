/*
 * Serializable bean of five int fields with a matching all-fields constructor, setters, and a
 * toString that prints every field under its field name.
 */
package com.valrarex.entity;

import java.io.Serializable;

public class GiftEntity implements Serializable {

	private static final long serialVersionUID = -3548147601338548410L;

	private int hpt_total;
	/**
	 * The name lpt_tota is shared by the field, its getter and setter, and the toString label, so
	 * renaming it means changing all four places.
	 */
	private int lpt_tota;
	private int hpt;
	private int lpt;
	private int total_amount;
	
	public GiftEntity() {
		super();
	}

	public GiftEntity(int hpt_total, int lpt_tota, int hpt, int lpt,
			int total_amount) {
		super();
		this.hpt_total = hpt_total;
		this.lpt_tota = lpt_tota;
		this.hpt = hpt;
		this.lpt = lpt;
		this.total_amount = total_amount;
	}

	public int getHpt_total() {
		return hpt_total;
	}

	public void setHpt_total(int hpt_total) {
		this.hpt_total = hpt_total;
	}

	public int getLpt_tota() {
		return lpt_tota;
	}

	public void setLpt_tota(int lpt_tota) {
		this.lpt_tota = lpt_tota;
	}

	public int getHpt() {
		return hpt;
	}

	public void setHpt(int hpt) {
		this.hpt = hpt;
	}

	public int getLpt() {
		return lpt;
	}

	public void setLpt(int lpt) {
		this.lpt = lpt;
	}

	public int getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(int total_amount) {
		this.total_amount = total_amount;
	}

	/**
	 * Static accessor for the serialization id; changing serialVersionUID makes instances
	 * serialized earlier fail to deserialize with InvalidClassException.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Built by plain string concatenation, so it cannot fail; unset fields print as 0.
	 */
	@Override
	public String toString() {
		return "GiftEntity [hpt_total=" + hpt_total + ", lpt_tota="
				+ lpt_tota + ", hpt=" + hpt + ", lpt=" + lpt
				+ ", total_amount=" + total_amount + "]";
	}

}
