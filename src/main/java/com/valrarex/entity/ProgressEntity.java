/*
 * A serializable row pairing a title with a list of EvaluationEntity tags. getList returns the
 * stored list itself, null until set, so changing that list changes the entity.
 */
package com.valrarex.entity;

import java.io.Serializable;
import java.util.List;

/** One progress row: a title and its tags. */
public class ProgressEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private List<EvaluationEntity> list;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<EvaluationEntity> getList() {
		return list;
	}

	public void setList(List<EvaluationEntity> list) {
		this.list = list;
	}


}
