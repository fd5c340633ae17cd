/*
 * Shows a list of coach entries in a RecyclerView, inflating one item_coach row per entry from the
 * list given to the constructor. onCreateViewHolder builds a ViewHolder whose views ButterKnife
 * binds. onBindViewHolder copies one entry's name, teaching age, rating, distance, up to two
 * school labels, head image and license badge into that holder. A click on a row is forwarded to
 * the MyItemClickListener with the row's adapter position. The listener is handed to each holder
 * when the holder is created, so setOnItemClickListener must be called before the list is first
 * laid out.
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
import com.valrarex.bean.CoachOrderBean;
import com.valrarex.view.CircularImage;
import com.valrarex.view.SiteLinearlayout;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 多图片多数据适配器
 */
public class CoachAdapter extends RecyclerView.Adapter<CoachAdapter.ViewHolder> {

    private final Context mContext;
    private List<CoachOrderBean.DataBean.TeacherListBean> mDateList;
    private MyItemClickListener mItemClickListener;

    public CoachAdapter(Context context, List<CoachOrderBean.DataBean.TeacherListBean> dateList) {
        this.mContext = context;
        this.mDateList = dateList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coach, parent, false);
        // The listener is copied into the holder here, so holders created before
        // setOnItemClickListener keep the earlier value, which may be null.
        ViewHolder vh = new ViewHolder(view, mItemClickListener);
        return vh;
    }

    //定义接口
    public interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }

    //定义方法，给外面调用以设置点击事件
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Recycled rows are reset on every bind: the time header and the arrow are hidden and the
        // distance block is shown.
        holder.timeContent.setVisibility(View.GONE);
        holder.next.setVisibility(View.GONE);
        holder.distance.setVisibility(View.VISIBLE);
        CoachOrderBean.DataBean.TeacherListBean bean = mDateList.get(position);
        // A null name leaves whatever text the recycled row last showed.
        if (bean.getName() != null) {
            holder.name.setText(bean.getName().trim());
        }
        holder.year.setText("教龄:" + bean.getTeacheAge() + "年");
        if (bean.getStar() != null) {
            // The rating string must parse as a whole number; a value such as "4.5" throws
            // NumberFormatException.
            holder.star.setRating(Integer.valueOf(bean.getStar()));
        }
        if (bean.getDistance() != null) {
            // The branch depends on the string's length, not its value. For example, "1234" metres
            // gives 1.234, times 10 is 12.34, Math.round gives 12, and 12 / 10 as a float gives
            // "1.2km", while "850" is shown as "850m".
            if (bean.getDistance().length() > 3) {//单位：米
                double distance = Float.valueOf(bean.getDistance()) * 0.001;//单位：千米
                float value = (float) Math.round(distance * 10) / 10;
                String text = String.valueOf(value);
                holder.distanceText.setText(text + "km");
            } else {
                holder.distanceText.setText(bean.getDistance() + "m");
            }
        }
        if (bean.getSchoolList() != null) {
            // The container is cleared first because the row may be recycled; without this, school
            // labels from earlier bindings would pile up.
            holder.siteContent.removeAllViews();//更换布局前先删除cont里面所有的view
            int count = bean.getSchoolList().size();//最多只显示两个
            if (count > 2) {
                count = 2;
            }
            for (int i = 0; i < count; i++) {
                SiteLinearlayout siteLinearlayout = new SiteLinearlayout(mContext);
                siteLinearlayout.setViewVisibility(SiteLinearlayout.TYPE.SITE);
                siteLinearlayout.setmText(bean.getSchoolList().get(i));
                holder.siteContent.addView(siteLinearlayout);
            }
        }
        // Picasso shows default_head while loading and on failure, and a null or empty URL sets
        // default_head directly.
        if (bean.getHeadImg() != null && bean.getHeadImg().length() > 0) {
            Picasso.with(mContext).load(bean.getHeadImg())
                    .placeholder(R.drawable.default_head).error(R.drawable.default_head).into(holder.image);
        } else {
            holder.image.setImageResource(R.drawable.default_head);
        }
        if (bean.getLicenseType() != null) {
            // Only C1 and C2 change the badge; any other value leaves the background and text from
            // the row's previous binding.
            switch (bean.getLicenseType()) {
                case "C1":
                    holder.Cbg.setBackgroundResource(R.drawable.c1_bg);
                    holder.Cname.setText(mContext.getString(R.string.C1_desc));
                    break;
                case "C2":
                    holder.Cbg.setBackgroundResource(R.drawable.c2_bg);
                    holder.Cname.setText(mContext.getString(R.string.C2_desc));
                    break;
            }
        }
    }


    @Override
    public int getItemCount() {
        return mDateList.size();
    }

    /**
     * The class is static, so it is created without an adapter instance, and its bound fields are
     * package-visible so the binder in this package can assign them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.item_coash_date)
        TextView date;
        @Bind(R.id.item_coash_timeContent)
        RelativeLayout timeContent;
        @Bind(R.id.item_coash_image)
        CircularImage image;
        @Bind(R.id.item_coash_name)
        TextView name;
        @Bind(R.id.item_coash_star)
        RatingBar star;
        @Bind(R.id.item_coash_year)
        TextView year;
        @Bind(R.id.item_coash_siteContent)
        LinearLayout siteContent;
        @Bind(R.id.item_coach_distance)
        LinearLayout distance;
        @Bind(R.id.item_coach_next)
        ImageView next;
        @Bind(R.id.item_coach_distance_text)
        TextView distanceText;
        @Bind(R.id.item_coash_Cbg)
        RelativeLayout Cbg;
        @Bind(R.id.item_coash_Cname)
        TextView Cname;
        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            this.mListener = listener;
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is no
            // longer bound, and that value is passed on unchanged.
            if (mListener != null) {
                mListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
