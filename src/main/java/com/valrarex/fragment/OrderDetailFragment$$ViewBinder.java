/*
 * Binds the views of the order detail layout to an order detail fragment: status, times, content
 * text, head image, name, and the detail rows. It also binds the two action buttons with their
 * texts, the teacher entry and the reserved persons section. Every view is looked up as a required
 * view, so binding fails at once if the layout lacks any id. Unbind nulls every field that bind
 * set, in the same order.
 */
package com.valrarex.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.valrarex.R;

public class OrderDetailFragment$$ViewBinder<T extends OrderDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Each lookup passes the target field name, which appears in the message if the id is missing.
    // castView converts the found view to the field's declared type. For example,
    // fragment_orderDetail_cancel must be a RelativeLayout because cancel is declared as one.
    target.State = finder.castView((View) finder.findRequiredView(source, R.id.fragment_orderDetail_state, "field 'State'"), R.id.fragment_orderDetail_state, "field 'State'");
    target.Time = finder.castView((View) finder.findRequiredView(source, R.id.fragment_orderDetail_time, "field 'Time'"), R.id.fragment_orderDetail_time, "field 'Time'");
    target.contentText = finder.castView((View) finder.findRequiredView(source, R.id.fragment_orderDetail_content, "field 'contentText'"), R.id.fragment_orderDetail_content, "field 'contentText'");
    target.cancel = finder.castView((View) finder.findRequiredView(source, R.id.fragment_orderDetail_cancel, "field 'cancel'"), R.id.fragment_orderDetail_cancel, "field 'cancel'");
    target.phone = finder.castView((View) finder.findRequiredView(source, R.id.fragment_orderDetail_phone, "field 'phone'"), R.id.fragment_orderDetail_phone, "field 'phone'");
    target.cancelText = finder.castView((View) finder.findRequiredView(source, R.id.fragment_orderDetail_cancelText, "field 'cancelText'"), R.id.fragment_orderDetail_cancelText, "field 'cancelText'");
    target.phoneText = finder.castView((View) finder.findRequiredView(source, R.id.fragment_orderDetail_phoneText, "field 'phoneText'"), R.id.fragment_orderDetail_phoneText, "field 'phoneText'");
    target.Image = finder.castView((View) finder.findRequiredView(source, R.id.fragment_orderDetail_headimage, "field 'Image'"), R.id.fragment_orderDetail_headimage, "field 'Image'");
    target.name = finder.castView((View) finder.findRequiredView(source, R.id.fragment_orderDetail_name, "field 'name'"), R.id.fragment_orderDetail_name, "field 'name'");
    target.Next = finder.castView((View) finder.findRequiredView(source, R.id.fragment_orderDetail_next, "field 'Next'"), R.id.fragment_orderDetail_next, "field 'Next'");
    target.OrderTime = finder.castView((View) finder.findRequiredView(source, R.id.fragment_orderDetail_orderTime, "field 'OrderTime'"), R.id.fragment_orderDetail_orderTime, "field 'OrderTime'");
    target.Subject = finder.castView((View) finder.findRequiredView(source, R.id.fragment_orderDetail_subject, "field 'Subject'"), R.id.fragment_orderDetail_subject, "field 'Subject'");
    target.Site = finder.castView((View) finder.findRequiredView(source, R.id.fragment_orderDetail_site, "field 'Site'"), R.id.fragment_orderDetail_site, "field 'Site'");
    target.Place = finder.castView((View) finder.findRequiredView(source, R.id.fragment_orderDetail_place, "field 'Place'"), R.id.fragment_orderDetail_place, "field 'Place'");
    target.OrderNumber = finder.castView((View) finder.findRequiredView(source, R.id.fragment_orderDetail_orderNumber, "field 'OrderNumber'"), R.id.fragment_orderDetail_orderNumber, "field 'OrderNumber'");
    target.personsText = finder.castView((View) finder.findRequiredView(source, R.id.fragment_orderDetail_persons_text, "field 'personsText'"), R.id.fragment_orderDetail_persons_text, "field 'personsText'");
    // personsPerson is the container that the fragment empties and refills with one entry per
    // student, while persons wraps the whole reserved persons section.
    target.personsPerson = finder.castView((View) finder.findRequiredView(source, R.id.fragment_orderDetail_persons_person, "field 'personsPerson'"), R.id.fragment_orderDetail_persons_person, "field 'personsPerson'");
    target.persons = finder.castView((View) finder.findRequiredView(source, R.id.fragment_orderDetail_persons, "field 'persons'"), R.id.fragment_orderDetail_persons, "field 'persons'");
  }

  @Override
  public void unbind(T target) {
    // After unbind any code that touches these fields, such as a network callback that arrives
    // later, sees null instead of a view.
    target.State = null;
    target.Time = null;
    target.contentText = null;
    target.cancel = null;
    target.phone = null;
    target.cancelText = null;
    target.phoneText = null;
    target.Image = null;
    target.name = null;
    target.Next = null;
    target.OrderTime = null;
    target.Subject = null;
    target.Site = null;
    target.Place = null;
    target.OrderNumber = null;
    target.personsText = null;
    target.personsPerson = null;
    target.persons = null;
  }
}
