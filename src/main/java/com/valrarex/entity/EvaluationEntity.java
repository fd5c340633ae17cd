/*
 * A serializable review tag that Gson fills from tag_name, number and tag_id into name, grade and
 * id.
 */
package com.valrarex.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/** A review tag with its count. */
public class EvaluationEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("tag_name")
	private String name;
	/**
	 * grade holds the count as a String, so callers must parse it before doing any arithmetic.
	 */
	@SerializedName("number")
	private String grade;
	@SerializedName("tag_id")
	private int id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}


}
