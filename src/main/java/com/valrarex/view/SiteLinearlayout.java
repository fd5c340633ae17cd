/*
 * A LinearLayout that inflates the coach-site layout into itself and holds two alternative rows.
 * One is a plain site row; the other is a detail row with an image, name, city and next arrow.
 * Callers choose the visible row with setViewVisibility, fill the texts and the image through the
 * setters, and can attach a click handler to the detail row.
 */
package com.valrarex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrarex.R;
import com.squareup.picasso.Picasso;

/**
 * 教练详情界面的教练场地视图
 */
public class SiteLinearlayout extends LinearLayout {

    /**
     * SITE shows site and hides detialSite; DETAIL does the reverse.
     */
    public enum TYPE {
        SITE, DETAIL
    }

    @Bind(R.id.view_coashdetial_next)
    ImageView next;
    @Bind(R.id.view_coash_site)
    LinearLayout site;
    @Bind(R.id.view_coashdetial_site)
    LinearLayout detialSite;
    @Bind(R.id.view_coashdetial_image)
    ImageView image;
    @Bind(R.id.view_coashdetial_name)
    TextView name;
    @Bind(R.id.view_coashdetial_city)
    TextView city;
    @Bind(R.id.view_coach_site_name)
    TextView text;

    private Context mContext;

    public SiteLinearlayout(Context context) {
        super(context);
        initView(context);
    }

    /**
     * With attachToRoot true, inflate returns this view, so binding goes to this layout's own
     * children. mContext is kept for Picasso.
     */
    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_coachdetail_site, this, true);
        ButterKnife.bind(this, view);
    }

    /**
     * Both rows keep their layout-defined visibility until this is called. A null type throws in
     * the switch.
     */
    public void setViewVisibility(TYPE type) {
        switch (type) {
            case SITE:
                site.setVisibility(VISIBLE);
                detialSite.setVisibility(GONE);
                break;
            case DETAIL:
                site.setVisibility(GONE);
                detialSite.setVisibility(VISIBLE);
                break;
        }
    }

    public void setmText(String str) {
        this.text.setText(str);
    }

    public void setmCity(String str) {
        this.city.setText(str);
    }

    public void setmName(String str) {
        this.name.setText(str);
    }

    /**
     * val must not be null. An empty string sets the default drawable without a load. Otherwise
     * Picasso loads the URL and shows the same default while loading and on error.
     */
    public void setmIamge(String val) {
        if (val.length() > 0) {
            Picasso.with(mContext).load(val).placeholder(R.drawable.default_image_square).error(R.drawable.default_image_square).into(image);
        } else {
            image.setImageResource(R.drawable.default_image_square);
        }
    }

    /**
     * Only the detail row gets the listener. A null clickListener throws when the row is clicked.
     */
    public void setOnNextClickListener(final OnNextCilckListener clickListener) {
        detialSite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick(view);
            }
        });
    }

    public interface OnNextCilckListener {
        public void onClick(View v);
    }


}
