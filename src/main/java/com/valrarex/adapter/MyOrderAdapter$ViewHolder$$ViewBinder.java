/*
 * Fills each view field of a MyOrderAdapter.ViewHolder by looking up its id in the inflated row
 * and casting it to the field's declared type, then clears the same fields on unbind. bind must
 * run before the holder reads any field, and the holder's constructor triggers it through
 * ButterKnife.bind. unbind resets all sixteen fields that bind assigned to null.
 */
package com.valrarex.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.valrarex.R;

public class MyOrderAdapter$ViewHolder$$ViewBinder<T extends com.valrarex.adapter.MyOrderAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from source, and the quoted field description goes
   * into the error message. A layout missing any of these ids therefore fails when the holder is
   * created, not later with a null field. castView then casts the view to the field's type, so a
   * widget of the wrong class also fails here, not at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable serves every lookup. Each id is fetched and assigned to its field
    // before the next lookup overwrites the variable.
    View view;
    view = finder.findRequiredView(source, R.id.item_myOrder_name, "field 'name'");
    target.name = finder.castView(view, R.id.item_myOrder_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.item_myOrder_state, "field 'state'");
    target.state = finder.castView(view, R.id.item_myOrder_state, "field 'state'");
    view = finder.findRequiredView(source, R.id.item_myOrder_date, "field 'date'");
    target.date = finder.castView(view, R.id.item_myOrder_date, "field 'date'");
    view = finder.findRequiredView(source, R.id.item_myOrder_time, "field 'time'");
    target.time = finder.castView(view, R.id.item_myOrder_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.item_myOrder_number, "field 'number'");
    target.number = finder.castView(view, R.id.item_myOrder_number, "field 'number'");
    view = finder.findRequiredView(source, R.id.item_myOrder_site, "field 'site'");
    target.site = finder.castView(view, R.id.item_myOrder_site, "field 'site'");
    view = finder.findRequiredView(source, R.id.item_myOrder_cancle, "field 'cancle'");
    target.cancle = finder.castView(view, R.id.item_myOrder_cancle, "field 'cancle'");
    view = finder.findRequiredView(source, R.id.item_myOrder_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.item_myOrder_phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.item_myOrder_cancleText, "field 'cancleText'");
    target.cancleText = finder.castView(view, R.id.item_myOrder_cancleText, "field 'cancleText'");
    view = finder.findRequiredView(source, R.id.item_myOrder_phoneText, "field 'phoneText'");
    target.phoneText = finder.castView(view, R.id.item_myOrder_phoneText, "field 'phoneText'");
    view = finder.findRequiredView(source, R.id.item_myOrder_next, "field 'next'");
    target.next = finder.castView(view, R.id.item_myOrder_next, "field 'next'");
    view = finder.findRequiredView(source, R.id.item_myOrder_image, "field 'image'");
    target.image = finder.castView(view, R.id.item_myOrder_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.item_myOrder_linearLayout, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.item_myOrder_linearLayout, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.item_myOrder_linearLayout_content, "field 'linearLayout_content'");
    target.linearLayout_content = finder.castView(view, R.id.item_myOrder_linearLayout_content, "field 'linearLayout_content'");
    view = finder.findRequiredView(source, R.id.item_myOrder_persons_text, "field 'personsText'");
    target.personsText = finder.castView(view, R.id.item_myOrder_persons_text, "field 'personsText'");
    view = finder.findRequiredView(source, R.id.item_myOrder_persons, "field 'persons'");
    target.persons = finder.castView(view, R.id.item_myOrder_persons, "field 'persons'");
  }

  /**
   * Nulls every field that bind assigned, so the holder stops referencing the row's views. Reading
   * any of these fields afterwards gives null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.state = null;
    target.date = null;
    target.time = null;
    target.number = null;
    target.site = null;
    target.cancle = null;
    target.phone = null;
    target.cancleText = null;
    target.phoneText = null;
    target.next = null;
    target.image = null;
    target.linearLayout = null;
    target.linearLayout_content = null;
    target.personsText = null;
    target.persons = null;
  }
}
