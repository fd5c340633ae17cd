/*
 * Wires WalletActivity's layout to the activity. bind looks up four required text views and
 * assigns them to the target's fields, then attaches a debouncing click listener to eight views,
 * each forwarding to one target method. unbind clears only the four field references. Every lookup
 * is required, so bind must run after the target's layout has been inflated.
 */
package com.valrarex.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class WalletActivity$$ViewBinder<T extends WalletActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call passes a description string that is used in the error raised when
   * the id is absent from source, so a missing view fails here rather than surfacing later as a
   * null field. castView then converts the found view to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.amount, "field 'amountTV'");
    target.amountTV = finder.castView(view, R.id.amount, "field 'amountTV'");
    view = finder.findRequiredView(source, R.id.amount_small, "field 'smallAmountTV'");
    target.smallAmountTV = finder.castView(view, R.id.amount_small, "field 'smallAmountTV'");
    view = finder.findRequiredView(source, R.id.course_remain, "field 'remainCourseTV'");
    target.remainCourseTV = finder.castView(view, R.id.course_remain, "field 'remainCourseTV'");
    view = finder.findRequiredView(source, R.id.course_total, "field 'totalCourseTV'");
    target.totalCourseTV = finder.castView(view, R.id.course_total, "field 'totalCourseTV'");
    view = finder.findRequiredView(source, R.id.back, "method 'finishActivity'");
    // DebouncingOnClickListener lets one click through and ignores further clicks until it
    // re-enables itself on the main thread, so a quick double tap calls finishActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.finishActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.deposit, "method 'deposit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.deposit();
      }
    });
    view = finder.findRequiredView(source, R.id.withdraw, "method 'withdraw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.withdraw();
      }
    });
    view = finder.findRequiredView(source, R.id.scan, "method 'scan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.scan();
      }
    });
    view = finder.findRequiredView(source, R.id.bill, "method 'openBill'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openBill();
      }
    });
    view = finder.findRequiredView(source, R.id.invite, "method 'openInvite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openInvite();
      }
    });
    view = finder.findRequiredView(source, R.id.insurance, "method 'openInsurance'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openInsurance();
      }
    });
    view = finder.findRequiredView(source, R.id.generate_code, "method 'generateCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.generateCode();
      }
    });
  }

  /**
   * Only the field bindings are nulled here; the click listeners capture target and stay attached
   * to their views.
   */
  @Override public void unbind(T target) {
    target.amountTV = null;
    target.smallAmountTV = null;
    target.remainCourseTV = null;
    target.totalCourseTV = null;
  }
}
