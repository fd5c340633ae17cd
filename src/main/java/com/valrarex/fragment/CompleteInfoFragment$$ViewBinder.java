/*
 * Connects CompleteInfoFragment's form fields and click handling to its layout. bind finds each
 * view by resource id, casts the five input and display fields and the save button, and attaches a
 * DebouncingOnClickListener to the save button and to the gender and license-type rows, each
 * forwarding the clicked view to target.onClick. The fragment tells the three clicks apart by view
 * id. unbind nulls the six fields but leaves the click listeners on the views.
 */
package com.valrarex.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class CompleteInfoFragment$$ViewBinder<T extends CompleteInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.name, "field 'nameET'");
    target.nameET = (EditText) finder.castView(view, R.id.name, "field 'nameET'");
    view = (View) finder.findRequiredView(source, R.id.phone, "field 'phoneET'");
    target.phoneET = (EditText) finder.castView(view, R.id.phone, "field 'phoneET'");
    view = (View) finder.findRequiredView(source, R.id.id_number, "field 'numberET'");
    target.numberET = (EditText) finder.castView(view, R.id.id_number, "field 'numberET'");
    view = (View) finder.findRequiredView(source, R.id.gender, "field 'genderTV'");
    target.genderTV = (TextView) finder.castView(view, R.id.gender, "field 'genderTV'");
    view = (View) finder.findRequiredView(source, R.id.study_type, "field 'licenseTypeTV'");
    target.licenseTypeTV = (TextView) finder.castView(view, R.id.study_type, "field 'licenseTypeTV'");
    // One lookup serves both the field and the click listener, so its description names both.
    view = (View) finder.findRequiredView(source, R.id.commit, "field 'saveTV' and method 'onClick'");
    target.saveTV = (TextView) finder.castView(view, R.id.commit, "field 'saveTV'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The gender row has no field; it is looked up only to attach the listener.
    view = (View) finder.findRequiredView(source, R.id.rl_gender, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Like the gender row, this one is found only for its click listener.
    view = (View) finder.findRequiredView(source, R.id.rl_study_type, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.nameET = null;
    target.phoneET = null;
    target.numberET = null;
    target.genderTV = null;
    target.licenseTypeTV = null;
    target.saveTV = null;
  }
}
