/*
 * Connects the home screen's layout views to a HomeFragment. bind finds each view by id in source,
 * stores the views the fragment keeps in its fields, and attaches click listeners that call the
 * fragment's handler methods. unbind later clears those fields. Every lookup goes through
 * findRequiredView, so a layout missing any of these ids fails at bind time, and the quoted field
 * or method text appears in the error.
 */
package com.valrarex.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daimajia.slider.library.SliderLayout;
import com.valrarex.R;
import com.valrarex.view.MyAppTitle;
import com.valrarex.view.RoundRectImageView;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_title, "field 'mMyAppTitle'");
    target.mMyAppTitle = finder.castView(view, R.id.app_title, "field 'mMyAppTitle'");
    view = finder.findRequiredView(source, R.id.my_slider, "field 'bannerSlider'");
    target.bannerSlider = finder.castView(view, R.id.my_slider, "field 'bannerSlider'");
    view = finder.findRequiredView(source, R.id.empty_banner, "field 'blankBanner'");
    target.blankBanner = finder.castView(view, R.id.empty_banner, "field 'blankBanner'");
    view = finder.findRequiredView(source, R.id.static_banner, "field 'staticBanner'");
    target.staticBanner = finder.castView(view, R.id.static_banner, "field 'staticBanner'");
    // package1 is both stored and clicked, so one lookup feeds the field and the listener below.
    view = finder.findRequiredView(source, R.id.package1, "field 'package1' and method 'package1'");
    target.package1 = finder.castView(view, R.id.package1, "field 'package1'");
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.package1();
      }
    });
    // booking, study, aboutus and flow are only click targets, so their views are not kept in any
    // field.
    view = finder.findRequiredView(source, R.id.booking, "method 'booking'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.booking();
      }
    });
    view = finder.findRequiredView(source, R.id.study, "method 'study'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.study();
      }
    });
    view = finder.findRequiredView(source, R.id.aboutus, "method 'aboutus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.aboutus();
      }
    });
    view = finder.findRequiredView(source, R.id.flow, "method 'flow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.flow();
      }
    });
  }

  /**
   * Only the stored fields are cleared, and the listeners stay on their views; HomeFragment's
   * banner reply treats a null blankBanner as a sign that the views are gone.
   */
  @Override public void unbind(T target) {
    target.mMyAppTitle = null;
    target.bannerSlider = null;
    target.blankBanner = null;
    target.staticBanner = null;
    target.package1 = null;
  }
}
