/*
 * Binds ScanCodeActivity's scanner view and flash icon into its fields. It also routes the back
 * and flash-toggle buttons to the back and toggleFlash methods through debounced listeners. unbind
 * nulls the two fields but leaves the listeners attached.
 */
package com.valrarex.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScanCodeActivity$$ViewBinder<T extends com.valrarex.activity.ScanCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scanner, "field 'scannerView'");
    target.scannerView = finder.castView(view, R.id.scanner, "field 'scannerView'");
    view = finder.findRequiredView(source, R.id.flash, "field 'flashIV'");
    target.flashIV = finder.castView(view, R.id.flash, "field 'flashIV'");
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The toggle button and the flash icon are separate views: the click lands on toggle_flash,
    // while toggleFlash repaints flashIV.
    view = finder.findRequiredView(source, R.id.toggle_flash, "method 'toggleFlash'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleFlash();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.scannerView = null;
    target.flashIV = null;
  }
}
