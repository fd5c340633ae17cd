/*
 * Holds one wallet record for serialization, with an int id and string amount, payment and
 * creation time, each stored and returned as given by plain getters and setters.
 */
package com.valrarex.entity;

import java.io.Serializable;

/** A wallet record. */
public class WalletEntity implements Serializable {

	/**
	 * Fixed at 1, so a stored form still reads back after a rebuild as long as the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = 1L;

	private String amount;
	private String createTime;
	private int id;
	private String payment;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}


}
