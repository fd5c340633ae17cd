/*
 * Plain bean on top of BaseEntity carrying two int prices, two time values kept as strings, and a
 * validity string. TimeGiftTask fills one instance field by field from the response data and logs
 * it through toString.
 */
package com.valrarex.entity;

public class TimeCouponEntity extends BaseEntity {

	/**
	 * Kept as String to match TimeGiftTask, which reads these two with getString. The same-named
	 * fields in AddGiftEntity are int, so changing the type here means changing that parser too.
	 */
	private String hight_price_time;
	private String low_price_time;
	private int hight_price;
	private int low_price;
	private String validity;


	public TimeCouponEntity(String hight_price_time, String low_price_time,
			int hight_price, int low_price, String validity) {
		super();
		this.hight_price_time = hight_price_time;
		this.low_price_time = low_price_time;
		this.hight_price = hight_price;
		this.low_price = low_price;
		this.validity = validity;
	}

	public TimeCouponEntity() {
		super();
	}

	public String getHight_price_time() {
		return hight_price_time;
	}

	public void setHight_price_time(String hight_price_time) {
		this.hight_price_time = hight_price_time;
	}

	public String getLow_price_time() {
		return low_price_time;
	}

	public void setLow_price_time(String low_price_time) {
		this.low_price_time = low_price_time;
	}

	public int getHight_price() {
		return hight_price;
	}

	public void setHight_price(int hight_price) {
		this.hight_price = hight_price;
	}

	public int getLow_price() {
		return low_price;
	}

	public void setLow_price(int low_price) {
		this.low_price = low_price;
	}

	public String getValidity() {
		return validity;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}

	@Override
	public String toString() {
		return "TimeCouponEntity [hight_price_time=" + hight_price_time
				+ ", low_price_time=" + low_price_time + ", hight_price="
				+ hight_price + ", low_price=" + low_price + ", validity="
				+ validity + "]";
	}

}
