/*
 * Shows a booking timetable in a RecyclerView where each adapter item is one day column. Each
 * column lists that day's time slots, and each slot shows whether it is bookable, booked or timed
 * out, using string resources. Each holder inflates one slot view per entry in the first day's
 * time list, and populate fills those views for the day at the holder's position. Tapping a
 * bookable slot while isTimeOk is true posts an OrderClickEvent on the default EventBus. When
 * isTimeOk is false, every slot is grayed out and clicks do nothing.
 */
package com.valrarex.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.bean.OrderListPackageBean;
import com.valrarex.event.OrderClickEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PackageDataAdapter extends BaseRecyclerAdapter<OrderListPackageBean.DataBean.ItemBean> {
    /**
     * The same list is handed to the base adapter. Holders index it by their current position
     * instead of using the item argument.
     */
    private List<OrderListPackageBean.DataBean.ItemBean> datePackageList;
    private Context mContext;
    /**
     * Slots per day column. Each holder sets it from the first day's list when it is built.
     */
    private int columnHeight;
    /**
     * When false, setItemData covers every slot with the gray layer and onClick ignores taps.
     */
    private boolean isTimeOk;
    public PackageDataAdapter(Context mContext, List<OrderListPackageBean.DataBean.ItemBean> list,boolean isTimeOk) {
        super(list);
        this.datePackageList=list;
        this.mContext= mContext;
        this.isTimeOk=isTimeOk;
    }
    public int getColumnHeight() {
        return columnHeight;
    }

    public void setColumnHeight(int columnHeight) {
        this.columnHeight = columnHeight;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_fast_order;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new TimeHolder(view);
    }


    class TimeHolder extends ViewHolder {
        private TextView date_text;
        private TextView date_num;
        private List<View> entityViews=new ArrayList<View>();
        private ColorStateList statusColor;
        public TimeHolder(View itemView) {
            super(itemView);
            date_text=(TextView)itemView.findViewById(R.id.date_text);
            date_num=(TextView)itemView.findViewById(R.id.date_num);
            //piece_layout部分
            LinearLayout list_layout = (LinearLayout) itemView.findViewById(R.id.list_layout);
            // Day 0's slot count fixes how many slot views every holder creates. Every day's
            // timeList must be no longer than the first day's, or entityViews.get in setItemData
            // throws. An empty list throws here on get(0).
            setColumnHeight(datePackageList.get(0).getTimeList().size());
            for (int i= 0;i< datePackageList.get(0).getTimeList().size();i++){
                LinearLayout piece_layout=(LinearLayout)View.inflate(mContext,R.layout.item_fast_order_piece,null);
                list_layout.addView(piece_layout);
                entityViews.add(piece_layout);
                // This is overwritten on each pass, so it ends holding the default colours of the
                // last slot inflated. setItemData restores them before applying a status colour.
                statusColor = ((TextView) piece_layout.findViewById(R.id.course_status)).getTextColors();
                // The tag is the slot's row index. onClick reads it back to learn which slot was
                // tapped.
                piece_layout.setTag(i);
                piece_layout.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getTag()!=null) {
                int n = (int) v.getTag();
                // The row is bounded by the first day's slot count, matching how many views were
                // inflated.
                if (n<datePackageList.get(0).getTimeList().size()&&isTimeOk)
                rowClicked(v, n);
            }
        }
        private void rowClicked(View view,int row) {
            int rowIndex=row;
            // The holder's position is the day column that was tapped.
            int columnIndex=getCurrentPosition();
            int columnHeight=getColumnHeight();
            // Only status 1 (bookable) posts an event. A non-numeric status makes Integer.valueOf
            // throw NumberFormatException.
            if (Integer.valueOf(datePackageList.get(columnIndex).getTimeList().get(rowIndex).getStatus())==1){
                // The event carries the day column and the row, as OrderClickEvent takes them.
                EventBus.getDefault().post(new OrderClickEvent(columnIndex,rowIndex,null));
            }
        }


        @Override
        public void populate(OrderListPackageBean.DataBean.ItemBean item) {
            super.populate(item);
            date_text.setText(datePackageList.get(getCurrentPosition()).getName());
            date_num.setText(datePackageList.get(getCurrentPosition()).getDate());
            // This loops over the current day's slots. Any extra views inflated for a longer first
            // day keep whatever they last showed.
            for (int i=0;i<datePackageList.get(getCurrentPosition()).getTimeList().size();i++){
                setItemData(i);
            }
        }
        /**
         * Recycled holders still carry the previous day's overlay, count text and colour. These
         * three are reset first, then styled by status.
         */
        public void setItemData(int index) {
            View currentEntityView = entityViews.get(index);
            TextView remain_count = (TextView) currentEntityView.findViewById(R.id.remain_count);
            TextView course_status =(TextView) currentEntityView.findViewById(R.id.course_status);
            TextView item_bg_gray =(TextView) currentEntityView.findViewById(R.id.item_bg_gray);
            OrderListPackageBean.DataBean.ItemBean.TimeListBean item = datePackageList.get(getCurrentPosition()).getTimeList().get(index);
            item_bg_gray.setVisibility(View.GONE);
            remain_count.setText("");
            course_status.setTextColor(statusColor);
            // Statuses 0, 2 and 3 use the gray hint colour, and 2 and 3 also show the overlay. Any
            // other value keeps the reset state and leaves the previous status text.
            switch (Integer.valueOf(item.getStatus())) {
                case 0://无课程
                    course_status.setText(R.string.no_order);
                    course_status.setTextColor(mContext.getResources().getColor(R.color.hint_gray));
                    break;
                case 1://可预约
                    course_status.setText(R.string.can_order);
                    // A surplus of "false" shows zero left. A numeric surplus of 3 or less is
                    // shown, so "2" gives 剩:2, while "5" leaves the label empty from the reset.
                    // Other text throws NumberFormatException.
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
            // This runs after the switch, so a closed timetable grays every slot whatever its
            // status.
            if (!isTimeOk) {
                item_bg_gray.setVisibility(View.VISIBLE);
            }
        }
    }
}
