/*
 * Shows progress steps in a RecyclerView, one item_my_progress row per entry of the supplied list.
 * Each holder records its views' initial backgrounds and detail visibility when it is created.
 * onBindViewHolder highlights entries with status 1 in yellow and restores those recorded defaults
 * for every other status, so a recycled row does not keep an earlier highlight. Taps on a whole
 * row go to an optional item click listener.
 */
package com.valrarex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrarex.R;
import com.valrarex.bean.ScheduleBean;

import java.util.List;

public class MyProgressAdapter extends RecyclerView.Adapter<MyProgressAdapter.ViewHolder> {

    private List<ScheduleBean.DataBean.CurrentBean> scheduleList;

    private Context context;
    private MyProgressAdapter.MyItemClickListener mItemClickListener;

    public MyProgressAdapter(Context context, List<ScheduleBean.DataBean.CurrentBean> scheduleList) {
        this.context = context;
        this.scheduleList = scheduleList;
    }

    @Override
    public MyProgressAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_progress, parent, false);
        // The holder captures the listener current at creation, so setOnItemClickListener only
        // reaches holders created afterwards.
        MyProgressAdapter.ViewHolder vh = new MyProgressAdapter.ViewHolder(view, mItemClickListener);
        return vh;
    }

    public void setOnItemClickListener(MyProgressAdapter.MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(MyProgressAdapter.ViewHolder holder, int position) {

        holder.myStep.setText(scheduleList.get(position).getName());
        // Status is parsed from a string on each bind, and a non-numeric value throws
        // NumberFormatException. For status 1, the detail area shows only when the step name
        // equals either course string, ignoring case. A status-1 step with any other name gets
        // yellow backgrounds but a hidden detail area.
        if (Integer.valueOf(scheduleList.get(position).getStatus()) == 1) {
            holder.myStepLayout.setBackgroundResource(R.drawable.pop_yellow);
            holder.dot.setBackgroundResource(R.drawable.dot_yellow);
            if(context.getResources().getString(R.string.course_two_ing).equalsIgnoreCase(scheduleList.get(position).getName())
                    ||context.getResources().getString(R.string.course_three_ing).equalsIgnoreCase(scheduleList.get(position).getName())){
                holder.relativeLayout.setVisibility(View.VISIBLE);
            }else {
                holder.relativeLayout.setVisibility(View.GONE);
            }
        } else {
            // Restores what the holder recorded at creation, undoing a yellow highlight left by an
            // earlier status-1 binding of this recycled holder.
            holder.myStepLayout.setBackgroundDrawable(holder.defaultStepBackground);
            holder.dot.setBackgroundDrawable(holder.defaultDotBackground);
            holder.relativeLayout.setVisibility(holder.defaultDetailVisibility);
        }
    }

    @Override
    public int getItemCount() {
        return scheduleList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.my_step)
        TextView myStep;
        @Bind(R.id.my_step_layout)
        RelativeLayout myStepLayout;
        @Bind(R.id.dot)
        ImageView dot;
        @Bind(R.id.item_myProgress_detail)
        RelativeLayout relativeLayout;
        private MyProgressAdapter.MyItemClickListener mListener;
        Drawable defaultStepBackground;
        Drawable defaultDotBackground;
        int defaultDetailVisibility;


        public ViewHolder(View view, MyProgressAdapter.MyItemClickListener listener) {
            super(view);
            mListener = listener;
            // Clicks anywhere on the row's root view report the item, not just clicks on one
            // child.
            view.setOnClickListener(this);
            ButterKnife.bind(this, view);
            // These reads must follow ButterKnife.bind, which fills the fields, and come before
            // any binding changes them. They then hold the layout's own defaults for
            // onBindViewHolder to restore.
            defaultStepBackground = myStepLayout.getBackground();
            defaultDotBackground = dot.getBackground();
            defaultDetailVisibility = relativeLayout.getVisibility();
        }


        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }
}
