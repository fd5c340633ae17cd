/*
 * A serializable bank-card bean with plain getters and setters and no mapping annotations, so JSON
 * read into it with Gson must use the field names exactly, such as bankNameAddNum.
 */
package com.valrarex.entity;

import java.io.Serializable;

/** A bank card. */
public class CardEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int bankId;
	private int id;
	/**
	 * number and phone are strings, so leading zeros are kept as sent.
	 */
	private String number;
	private String phone;
	private String bankName;
	private String bankNameAddNum;

	public int getBankId() {
		return bankId;
	}

	public void setBankId(int bankId) {
		this.bankId = bankId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankNameAddNum() {
		return bankNameAddNum;
	}

	public void setBankNameAddNum(String bankNameAddNum) {
		this.bankNameAddNum = bankNameAddNum;
	}


}
