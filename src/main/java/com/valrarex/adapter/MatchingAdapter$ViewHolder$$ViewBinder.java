/*
 * Wires the fourteen views of a coach list row into a MatchingAdapter.ViewHolder and later
 * releases them. bind looks up each view by resource id in the row view and stores it, cast to the
 * field's declared type, in the matching holder field; unbind sets those fields back to null. The
 * ids and field names must match the @Bind annotations on the holder, so a new bound field needs
 * lines in both methods.
 */
package com.valrarex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrarex.R;

// ButterKnife finds this binder by its class name, so the name must stay as it is.
public class MatchingAdapter$ViewHolder$$ViewBinder<T extends MatchingAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
        /**
         * Runs from ButterKnife.bind in the holder constructor, so every field is set before the
         * adapter binds any data to the row.
         */
        @Override
        public void bind(ButterKnife.Finder finder, final T target, Object source) {
            // One local is reused for every lookup.
            View view;
            // findRequiredView throws, naming the quoted field, when the id is not in the row, so
            // a layout without any of these ids fails at holder creation instead of leaving a null
            // field.
            view = finder.findRequiredView(source, R.id.item_coash_date, "field 'Date'");
            // castView casts to the field's type; a view of another class under this id fails with
            // the field named.
            target.Date = finder.castView(view, R.id.item_coash_date, "field 'Date'");
            view = finder.findRequiredView(source, R.id.item_coash_image, "field 'Image'");
            target.Image = finder.castView(view, R.id.item_coash_image, "field 'Image'");
            view = finder.findRequiredView(source, R.id.item_coash_name, "field 'Name'");
            target.Name = finder.castView(view, R.id.item_coash_name, "field 'Name'");
            view = finder.findRequiredView(source, R.id.item_coash_star, "field 'Star'");
            target.Star = finder.castView(view, R.id.item_coash_star, "field 'Star'");
            view = finder.findRequiredView(source, R.id.item_coash_year, "field 'Year'");
            target.Year = finder.castView(view, R.id.item_coash_year, "field 'Year'");
            view = finder.findRequiredView(source, R.id.item_coash_siteContent, "field 'SiteContent'");
            target.SiteContent = finder.castView(view, R.id.item_coash_siteContent, "field 'SiteContent'");
            view = finder.findRequiredView(source, R.id.item_coach_time, "field 'time'");
            target.time = finder.castView(view, R.id.item_coach_time, "field 'time'");
            view = finder.findRequiredView(source, R.id.item_coach_timeType, "field 'timeType'");
            target.timeType = finder.castView(view, R.id.item_coach_timeType, "field 'timeType'");
            view = finder.findRequiredView(source, R.id.item_coach_money, "field 'money'");
            target.money = finder.castView(view, R.id.item_coach_money, "field 'money'");
            view = finder.findRequiredView(source, R.id.item_coach_next, "field 'next'");
            target.next = finder.castView(view, R.id.item_coach_next, "field 'next'");
            view = finder.findRequiredView(source, R.id.item_coash_timeContent, "field 'timeContent'");
            target.timeContent = finder.castView(view, R.id.item_coash_timeContent, "field 'timeContent'");
            view = finder.findRequiredView(source, R.id.item_coach_persons, "field 'persons'");
            target.persons = finder.castView(view, R.id.item_coach_persons, "field 'persons'");
            view = finder.findRequiredView(source, R.id.item_coach_persons_person, "field 'personsPerson'");
            target.personsPerson = finder.castView(view, R.id.item_coach_persons_person, "field 'personsPerson'");
            view = finder.findRequiredView(source, R.id.item_coach_persons_text, "field 'personsText'");
            target.personsText = finder.castView(view, R.id.item_coach_persons_text, "field 'personsText'");
        }

        /**
         * Clears all fourteen references so the holder stops holding the row's views; the fields
         * are unusable until bind runs again.
         */
        @Override
        public void unbind(T target) {
            target.Date = null;
            target.Image = null;
            target.Name = null;
            target.Star = null;
            target.Year = null;
            target.SiteContent = null;
            target.time = null;
            target.timeType = null;
            target.money = null;
            target.next = null;
            target.timeContent = null;
            target.persons = null;
            target.personsPerson = null;
            target.personsText = null;
        }
}
