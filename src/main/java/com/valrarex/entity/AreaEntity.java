/*
 * A serializable address bean whose fields Gson fills by name, except addr and num, which come
 * from the keys address and number.
 */
package com.valrarex.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/** An address of the user: 0 default (pick-up), 1 home, 2 company. */
public class AreaEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * The annotation lets the field be renamed freely, but the JSON key must stay address.
	 */
	@SerializedName("address")
	private String addr;
	private double latitude;
	private double longitude;
	/**
	 * The kinds listed above the class are not checked here; any int is stored as given.
	 */
	private int type;
	private int city;
	@SerializedName("number")
	private int num;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCity() {
		return city;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


}
