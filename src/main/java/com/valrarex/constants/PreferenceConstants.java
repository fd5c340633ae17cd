package com.valrarex.constants;

/** Preference keys of the promotion page images. */
public class PreferenceConstants {
	public static final String AD = "ad";
	public static final String BG = "bg";
}
