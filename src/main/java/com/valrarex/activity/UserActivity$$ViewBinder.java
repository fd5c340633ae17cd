/*
 * Connects UserActivity's annotated view fields and click handlers to the inflated layout through
 * ButterKnife's Finder. bind looks up each view by id, stores it in the matching field of the
 * target, and wraps each click handler in a DebouncingOnClickListener that calls back into the
 * activity. unbind later clears the stored fields. Because the fields are assigned directly, they
 * must stay non-private in the activity.
 */
package com.valrarex.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class UserActivity$$ViewBinder<T extends UserActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatarImageView'");
    target.avatarImageView = finder.castView(view, R.id.avatar, "field 'avatarImageView'");
    view = finder.findRequiredView(source, R.id.name, "field 'nameET'");
    target.nameET = finder.castView(view, R.id.name, "field 'nameET'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phoneTV'");
    target.phoneTV = finder.castView(view, R.id.phone, "field 'phoneTV'");
    view = finder.findRequiredView(source, R.id.gender, "field 'genderTV'");
    target.genderTV = finder.castView(view, R.id.gender, "field 'genderTV'");
    view = finder.findRequiredView(source, R.id.license, "field 'licenseTV'");
    target.licenseTV = finder.castView(view, R.id.license, "field 'licenseTV'");
    view = finder.findRequiredView(source, R.id.validate, "field 'validateTV'");
    target.validateTV = finder.castView(view, R.id.validate, "field 'validateTV'");
    view = finder.findRequiredView(source, R.id.location, "field 'locationTV'");
    target.locationTV = finder.castView(view, R.id.location, "field 'locationTV'");
    view = finder.findRequiredView(source, R.id.validate_name, "field 'validateItem' and method 'validateName'");
    // Stored as a plain View with no cast, because validateItem is declared as View. The same view
    // also receives the validateName click listener below.
    target.validateItem = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap does
    // not open two screens or dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.validateName();
      }
    });
    view = finder.findRequiredView(source, R.id.validate_icon, "field 'validateIcon'");
    target.validateIcon = finder.castView(view, R.id.validate_icon, "field 'validateIcon'");
    view = finder.findRequiredView(source, R.id.validate_divider, "field 'validateDivider'");
    target.validateDivider = view;
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'phoneItem' and method 'editPhone'");
    target.phoneItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.editPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.phone_divider, "field 'phoneDivider'");
    target.phoneDivider = view;
    // From here on, views are bound only for their click handlers and are not kept in any field,
    // so unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.name_item, "method 'nameItemClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.nameItemClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.choose_gender, "method 'chooseGender'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.chooseGender();
      }
    });
    view = finder.findRequiredView(source, R.id.choose_license, "method 'chooseLicense'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.chooseLicense();
      }
    });
    view = finder.findRequiredView(source, R.id.pick_up, "method 'pickUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.pickUp();
      }
    });
    view = finder.findRequiredView(source, R.id.choose_avatar, "method 'chooeseAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.chooeseAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.save, "method 'saveProfile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.saveProfile();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.avatarImageView = null;
    target.nameET = null;
    target.phoneTV = null;
    target.genderTV = null;
    target.licenseTV = null;
    target.validateTV = null;
    target.locationTV = null;
    target.validateItem = null;
    target.validateIcon = null;
    target.validateDivider = null;
    target.phoneItem = null;
    target.phoneDivider = null;
  }
}
