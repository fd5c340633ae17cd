/*
 * Serializable grouping of an order id with one CouponEntity and one GiftEntity. The constructor
 * and setters store the references passed in, so later changes to those objects show through this
 * holder, and null is accepted for either one.
 */
package com.valrarex.entity;

import java.io.Serializable;

public class MyGiftEntity implements Serializable{

	private static final long serialVersionUID = 6332191125674694609L;
	private int order_id;
	private CouponEntity coupon;
	private GiftEntity gift;
	
	public MyGiftEntity() {
		super();
	}
	public MyGiftEntity(int order_id, CouponEntity coupon, GiftEntity gift) {
		super();
		this.order_id = order_id;
		this.coupon = coupon;
		this.gift = gift;
	}
	public int getOrder_id() {
		return order_id;
	}
	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}
	public CouponEntity getCoupon() {
		return coupon;
	}
	public void setCoupon(CouponEntity coupon) {
		this.coupon = coupon;
	}
	public GiftEntity getGift() {
		return gift;
	}
	public void setGift(GiftEntity gift) {
		this.gift = gift;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
