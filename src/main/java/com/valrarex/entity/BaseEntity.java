package com.valrarex.entity;

import java.io.Serializable;

/** Base of the JSON entities. */
public class BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;



}
