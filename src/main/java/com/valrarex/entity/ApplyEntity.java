/*
 * A serializable bean of one city's promotion data: city id and name, two image strings, a price,
 * and the integers status and buy. It has a full constructor, and its getters and setters only
 * store and return.
 */
package com.valrarex.entity;

import java.io.Serializable;

/** The promotion page data. */
public class ApplyEntity implements Serializable {

	/**
	 * Kept fixed so that Java serialization of stored instances does not fail on a recomputed id
	 * after the fields change.
	 */
	private static final long serialVersionUID = 1L;

	private int city;
	private String city_name;
	private String ad_img;
	private String background_img;
	private int price;
	private int status;
	private int buy;

	public ApplyEntity() {
	}

	/**
	 * Takes the values in field order. price, status and buy are all ints, so passing them in
	 * swapped order still compiles.
	 */
	public ApplyEntity(int city, String city_name, String ad_img, String background_img, int price, int status, int buy) {
		this.city = city;
		this.city_name = city_name;
		this.ad_img = ad_img;
		this.background_img = background_img;
		this.price = price;
		this.status = status;
		this.buy = buy;
	}

	public int getCity() {
		return city;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getAd_img() {
		return ad_img;
	}

	public void setAd_img(String ad_img) {
		this.ad_img = ad_img;
	}

	public String getBackground_img() {
		return background_img;
	}

	public void setBackground_img(String background_img) {
		this.background_img = background_img;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getBuy() {
		return buy;
	}

	public void setBuy(int buy) {
		this.buy = buy;
	}


}
