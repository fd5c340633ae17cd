/*
 * Shows per-period prices in a RecyclerView where each adapter item is one day column of time
 * slots. Each holder inflates one slot view per entry in the first day's time list. populate then
 * fills the day's name, date and, for each slot, either a price or a status. The price uses
 * item.getPrice() and the other statuses use string resources. Tapping a bookable slot while
 * isTimeOk is true posts an OrderClickEvent on the default EventBus. When isTimeOk is false, every
 * slot is shown under the gray layer.
 */
package com.valrarex.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.bean.OrderListPeriodBean;
import com.valrarex.event.OrderClickEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PeriodDataAdapter extends BaseRecyclerAdapter<OrderListPeriodBean.DataBean.ItemBean> {
    /**
     * The same list is given to the base adapter. Holders read day data from it by their current
     * position.
     */
    private List<OrderListPeriodBean.DataBean.ItemBean> datePeriodList;
    private Context mContext;
    private int columnHeight;
    /**
     * When false, taps are ignored and setItemData grays every slot.
     */
    private boolean isTimeOk;
    public int getColumnHeight() {
        return columnHeight;
    }

    public void setColumnHeight(int columnHeight) {
        this.columnHeight = columnHeight;
    }
    public PeriodDataAdapter(Context mContext, List<OrderListPeriodBean.DataBean.ItemBean> list,boolean isTimeOk) {
        super(list);
        this.datePeriodList=list;
        this.mContext= mContext;
        this.isTimeOk=isTimeOk;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_fast_order;
    }

    @Override
    public BaseRecyclerAdapter.ViewHolder getViewHolder(View view) {
        return new TimeHolder(view);
    }

    class TimeHolder extends BaseRecyclerAdapter.ViewHolder {
        private TextView date_text;
        private TextView date_num;
        private List<View> entityViews=new ArrayList<View>();
        private ColorStateList defaultStatusColor;
        public TimeHolder(View itemView) {
            super(itemView);
            date_text=(TextView)itemView.findViewById(R.id.date_text);
            date_num=(TextView)itemView.findViewById(R.id.date_num);
            // The first day's slot count decides how many slot views each holder builds. Later
            // days must have no more slots, or setItemData's entityViews.get throws. An empty list
            // throws on get(0).
            setColumnHeight(datePeriodList.get(0).getTimeList().size());
            //piece_layout部分
            LinearLayout list_layout = (LinearLayout) itemView.findViewById(R.id.list_layout);
            for (int i= 0;i< datePeriodList.get(0).getTimeList().size();i++){
                LinearLayout piece_layout=(LinearLayout)View.inflate(mContext,R.layout.item_fast_order_piece,null);
                list_layout.addView(piece_layout);
                entityViews.add(piece_layout);
                // The null check keeps the first slot's default text colours. setItemData restores
                // these before each status is applied.
                if (defaultStatusColor==null) defaultStatusColor=((TextView)piece_layout.findViewById(R.id.course_status)).getTextColors();
                // Tagging by row index lets the shared onClick tell the slots apart.
                piece_layout.setTag(i);
                piece_layout.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getTag()!=null) {
                int n = (int) v.getTag();
                // Taps pass only for rows inside the first day's slot count, and only while
                // isTimeOk holds.
                if (n<datePeriodList.get(0).getTimeList().size()&&isTimeOk)
                rowClicked(v, n);
            }
        }
        private void rowClicked(View view,int row) {
            int rowIndex=row;
            // The tapped day column is the holder's current position.
            int columnIndex=getCurrentPosition();
            int columnHeight=getColumnHeight();
            // Only status 1 posts the event. A non-numeric status throws NumberFormatException
            // from Integer.valueOf.
            if (Integer.valueOf(datePeriodList.get(columnIndex).getTimeList().get(rowIndex).getStatus())==1){
                // The event carries the day column and the row, as OrderClickEvent takes them.
                EventBus.getDefault().post(new OrderClickEvent(columnIndex,rowIndex,null));
            }
        }


        @Override
        public void populate(Object item) {
            super.populate(item);
            // Day name and date are read from the list by position. The item argument is not used.
            date_text.setText(datePeriodList.get(getCurrentPosition()).getName());
            date_num.setText(datePeriodList.get(getCurrentPosition()).getDate());
            // Only the current day's slots are filled. Views beyond its length keep their earlier
            // content.
            for (int i=0;i<datePeriodList.get(getCurrentPosition()).getTimeList().size();i++){
                setItemData(i);
            }
        }
        /**
         * The overlay, count and colour are reset first because recycled holders still show the
         * previous day's slot state.
         */
        public void setItemData(int index) {
            View currentEntityView = entityViews.get(index);
            TextView remain_count = (TextView) currentEntityView.findViewById(R.id.remain_count);
            TextView course_status =(TextView) currentEntityView.findViewById(R.id.course_status);
            TextView item_bg_gray =(TextView) currentEntityView.findViewById(R.id.item_bg_gray);
            OrderListPeriodBean.DataBean.ItemBean.TimeListBean item = datePeriodList.get(getCurrentPosition()).getTimeList().get(index);
            item_bg_gray.setVisibility(View.GONE);
            remain_count.setText("");
            course_status.setTextColor(defaultStatusColor);
            // Status 1 shows the price, so a price of "80" reads ￥80. Statuses 0, 2 and 3 use gray
            // text, and 2 and 3 also add the overlay. Unknown values keep the reset state and
            // leave the old text.
            switch (Integer.valueOf(item.getStatus())) {
                case 0://无课程
                    course_status.setText(R.string.no_order);
                    course_status.setTextColor(mContext.getResources().getColor(R.color.hint_gray));
                    break;
                case 1://可预约
                    course_status.setText("￥"+item.getPrice());
                    // "false" is shown as zero remaining. A numeric surplus of at most 3 is shown,
                    // so "1" gives 剩:1. A larger count leaves the label blank, and other text
                    // throws NumberFormatException.
                    if (item.getSurplus().equalsIgnoreCase("false")) {
                        remain_count.setText("剩:0");
                    }
                    else if (Integer.valueOf(item.getSurplus()) <= 3) {
                        remain_count.setText("剩:" + item.getSurplus());
                    }
                    break;
                case 2://已预约
                    course_status.setText( R.string.already_order);
                    item_bg_gray.setVisibility(View.VISIBLE);
                    course_status.setTextColor(mContext.getResources().getColor(R.color.hint_gray));
                    break;
                case 3://超时
                    course_status.setText( R.string.out_of_time);
                    item_bg_gray.setVisibility(View.VISIBLE);
                    course_status.setTextColor(mContext.getResources().getColor(R.color.hint_gray));
                    break;
            }
            // Applied last so a closed timetable grays slots of every status.
            if (!isTimeOk) {
                item_bg_gray.setVisibility(View.VISIBLE);
            }
        }
    }


}
