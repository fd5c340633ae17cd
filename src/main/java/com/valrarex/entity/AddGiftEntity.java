/*
 * Serializable holder for two int counts, hight_price_time and low_price_time, which AddGiftTask
 * reads as integers from the response data object; both stay 0 when the no-argument constructor is
 * used and no setter is called.
 */
package com.valrarex.entity;

import java.io.Serializable;

public class AddGiftEntity implements Serializable {

	private static final long serialVersionUID = -3701191564219290545L;
	private int hight_price_time;
	private int low_price_time;

	public AddGiftEntity() {
		super();
	}

	public AddGiftEntity(int hight_price_time, int low_price_time) {
		super();
		this.hight_price_time = hight_price_time;
		this.low_price_time = low_price_time;
	}

	public int getHight_price_time() {
		return hight_price_time;
	}

	public void setHight_price_time(int hight_price_time) {
		this.hight_price_time = hight_price_time;
	}

	public int getLow_price_time() {
		return low_price_time;
	}

	public void setLow_price_time(int low_price_time) {
		this.low_price_time = low_price_time;
	}

}
