/*
 * Builds small fixed option lists from string resources, each in a set order, so an option's
 * position in its list is its index.
 */
package com.valrarex.utils;

import com.valrarex.R;

import java.util.ArrayList;
import java.util.List;

public class RollViewInfoUtil {
    public static List<String> getGenderString() {
        List<String> genres = new ArrayList<>();
        // Index 0 is the male label and index 1 the female label.
        genres.add(ResUtils.getString(R.string.male));
        genres.add(ResUtils.getString(R.string.female));
        return genres;
    }

    public static List<String> getPassString() {
        List<String> genres = new ArrayList<>();
        // Index 0 is pass_yes and index 1 is pass_no.
        genres.add(ResUtils.getString(R.string.pass_yes));
        genres.add(ResUtils.getString(R.string.pass_no));
        return genres;
    }

    public static List<String> getTypeString(){
        List<String> genres = new ArrayList<>();
        genres.add(ResUtils.getString(R.string.C1_desc));
        genres.add(ResUtils.getString(R.string.C2_desc));
        return genres;
    }
}
