/*
 * A serializable bean of one lesson booking: ids, address, the boolean haveEvalue, rate, lesson,
 * price, status and two date strings. Each field has a getter and setter that only store and
 * return.
 */
package com.valrarex.entity;

import java.io.Serializable;

/** A booked lesson of the student. */
public class CourseEntity implements Serializable {

	/**
	 * Kept fixed so that Java serialization of stored instances does not fail on a recomputed id
	 * after the fields change.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * studentId is text while id, aid and areaId are ints; a Gson reader fills each one by its
	 * exact field name.
	 */
	private String studentId;
	private String addr;
	private int aid;
	/**
	 * A field absent from the source stays at its default: false here, and 0 for rate, lesson,
	 * price and status. So a real 0 cannot be told apart from a missing value.
	 */
	private boolean haveEvalue;
	private int rate;
	private String courseNum;
	private String iconUrl;
	private String time;
	private String name;
	private int areaId;
	private int lesson;
	private int price;
	private int status;
	/**
	 * date and mdate are two separate strings; nothing here keeps them in step or parses them.
	 */
	private String date;
	private String mdate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public boolean isHaveEvalue() {
		return haveEvalue;
	}

	public void setHaveEvalue(boolean haveEvalue) {
		this.haveEvalue = haveEvalue;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public String getCourseNum() {
		return courseNum;
	}

	public void setCourseNum(String courseNum) {
		this.courseNum = courseNum;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public int getLesson() {
		return lesson;
	}

	public void setLesson(int lesson) {
		this.lesson = lesson;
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

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMdate() {
		return mdate;
	}

	public void setMdate(String mdate) {
		this.mdate = mdate;
	}


}
