/*
 * A serializable bean of one student on a coach's course: contact, ids, an address with
 * coordinates, and date and time strings. Each field has a getter and setter that only store and
 * return.
 */
package com.valrarex.entity;

import java.io.Serializable;

/** A student of a coach's course. */
public class Student implements Serializable {

	/**
	 * Kept fixed so that Java serialization of stored instances does not fail on a recomputed id
	 * after the fields change.
	 */
	private static final long serialVersionUID = 1L;

	private String addr;
	private int areaId;
	private int cid;
	/**
	 * uid, cid, areaId and orderId are separate int ids; one missing from the source stays 0.
	 */
	private int uid;
	private int orderId;
	private String course;
	private String headIcon;
	private String mobile;
	/**
	 * latitude and longitude default to 0.0, which is itself a real point, so these fields cannot
	 * show that a location was never set.
	 */
	private double latitude;
	private double longitude;
	private String name;
	/**
	 * date and time are kept apart as raw strings.
	 */
	private String date;
	private String time;

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}


}
