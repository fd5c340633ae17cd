/*
 * Shows a list of MatchingCoachData entries in a RecyclerView, one coach row each, and reports row
 * taps to a listener set by the caller. onCreateViewHolder inflates the row and builds a
 * ViewHolder, whose constructor attaches the click handler and lets ButterKnife fill its view
 * fields. onBindViewHolder then copies one entry's date, time, name, rating, price, sites,
 * students and image into those views. Because holders are reused, each bind resets the visibility
 * and child lists it controls before filling them.
 */
package com.valrarex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrarex.R;
import com.valrarex.bean.MatchingCoachData;
import com.valrarex.view.OrderStudentLinearlayout;
import com.valrarex.view.SiteLinearlayout;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MatchingAdapter extends RecyclerView.Adapter<MatchingAdapter.ViewHolder> {
    /**
     * Held by reference; getItemCount and onBindViewHolder read it directly, so changes to it show
     * only after the adapter is told to refresh.
     */
    private final List<MatchingCoachData> dataList;
    private MyItemClickListener mItemClickListener;
    private Context mContext;

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MyItemClickListener mListener;

        @Bind(R.id.item_coash_date)
        TextView Date;
        @Bind(R.id.item_coash_image)
        ImageView Image;
        @Bind(R.id.item_coash_name)
        TextView Name;
        @Bind(R.id.item_coash_star)
        RatingBar Star;
        @Bind(R.id.item_coash_year)
        TextView Year;
        @Bind(R.id.item_coash_siteContent)
        LinearLayout SiteContent;
        @Bind(R.id.item_coach_time)
        TextView time;
        @Bind(R.id.item_coach_timeType)
        TextView timeType;
        @Bind(R.id.item_coach_money)
        TextView money;
        @Bind(R.id.item_coach_next)
        ImageView next;
        @Bind(R.id.item_coash_timeContent)
        RelativeLayout timeContent;
        @Bind(R.id.item_coach_persons)
        RelativeLayout persons;
        @Bind(R.id.item_coach_persons_person)
        LinearLayout personsPerson;
        @Bind(R.id.item_coach_persons_text)
        TextView personsText;

        /**
         * The listener is captured here, so a holder keeps whichever listener the adapter had when
         * the holder was created.
         */
        public ViewHolder(View view, MyItemClickListener myItemClickListener) {
            super(view);
            mListener = myItemClickListener;
            view.setOnClickListener(this);
            ButterKnife.bind(this,view);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed; that value is passed on unchanged.
            if (mListener != null) {
                mListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public MatchingAdapter(Context mContext,List<MatchingCoachData> dataList){
        this.dataList = dataList;
        this.mContext = mContext;
    }

    @Override
    public MatchingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coach, parent, false);
        ViewHolder vh = new ViewHolder(view, mItemClickListener);
        return vh;
    }

    /**
     * Only holders created after this call get the new listener, since each holder stores its own.
     */
    public void setOnItemClickListener(MyItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.next.setVisibility(View.VISIBLE);
        holder.timeContent.setVisibility(View.VISIBLE);
        MatchingCoachData bean = dataList.get(position);
        // Cleared first so students from the holder's previous entry do not remain.
        holder.personsPerson.removeAllViews();
        // The student block shows only when the reserve type parses above 1 and reserve info is
        // not empty: type "2" with text shows it, type "1" or empty text hides it. A non-numeric
        // type makes Integer.valueOf throw.
        if(Integer.valueOf(bean.getReserveType())>1&&!bean.getReserveInfo().equals("")) {
            holder.persons.setVisibility(View.VISIBLE);
            holder.personsText.setText(bean.getReserveInfo());
            if(bean.getStudentInfo() != null && bean.getStudentInfo().size() >= 1) {
                for(int i = 0;i < bean.getStudentInfo().size();i++) {
                    OrderStudentLinearlayout image = new OrderStudentLinearlayout(mContext);
                    if(bean.getStudentInfo().get(i).getName() != null) {
                        image.setmText(bean.getStudentInfo().get(i).getName());
                    }
                    // An empty image string sets the default head directly; otherwise Picasso
                    // loads it, with the default head as placeholder and on error.
                    if (bean.getStudentInfo().get(i).getImg().length() > 0) {
                        Picasso.with(mContext).load(bean.getStudentInfo().get(i).getImg()).placeholder(R.drawable.default_head).error(R.drawable.default_head).into(image.getmImage());
                    } else {
                        image.getmImage().setImageResource(R.drawable.default_head);
                    }
                    holder.personsPerson.addView(image);
                }
            }
        } else {
            holder.persons.setVisibility(View.GONE);
        }
        holder.Date.setText(bean.getDate());
        holder.time.setText(bean.getTime());
        if(!bean.getDateType().isEmpty()){
            holder.timeType.setText(bean.getDateType());
        } else {
            holder.timeType.setText("");
        }
        holder.Name.setText(bean.getName());
        holder.Year.setText(bean.getYear());
        holder.Star.setRating(bean.getStar());
        // An empty money string hides the price; "80" shows as ¥80.
        if("".equals(bean.getMoney())){
            holder.money.setVisibility(View.GONE);
        }else{
            holder.money.setVisibility(View.VISIBLE);
            holder.money.setText("¥"+bean.getMoney());
        }
        // Site entries are rebuilt from nothing on each bind, one SiteLinearlayout per item in
        // getList().
        holder.SiteContent.removeAllViews();
        for(int i=0;i<bean.getList().size();i++){
            SiteLinearlayout sitelayout =new SiteLinearlayout(mContext);
            sitelayout.setViewVisibility(SiteLinearlayout.TYPE.SITE);
            sitelayout.setmText(bean.getList().get(i).getName());
            holder.SiteContent.addView(sitelayout);
        }
        // Same rule as the student images: an empty URL skips Picasso.
        if (bean.getImageUrl().length() > 0) {
            Picasso.with(mContext).load(bean.getImageUrl()).placeholder(R.drawable.default_head).error(R.drawable.default_head).into(holder.Image);
        } else {
            holder.Image.setImageResource(R.drawable.default_head);
        }
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }
}
