/*
 * Single-method callback that hands an int position to whatever implements it.
 */
package com.valrarex.view.RollView;

public interface OnItemSelectedListener {

    public void onItemSelected(int position);
}
