/*
 * Shows a list of bookable time slots in a RecyclerView, reading either the period list or the
 * package list depending on payType (1 picks periods, anything else picks packages).
 * onBindViewHolder sends each row to bindPeriodData or bindPackageData. These write the time
 * range, set the status text through setItemStatus and, for slots that are not bookable, grey out
 * and recentre the row through changeLayout. Tapping the cover of a bookable slot posts an
 * OrderClickEvent on the default EventBus carrying index, the row position and the row's checkbox.
 */
package com.valrarex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrarex.R;
import com.valrarex.bean.OrderListPackageBean;
import com.valrarex.bean.OrderListPeriodBean;
import com.valrarex.event.OrderClickEvent;
import com.valrarex.utils.ResUtils;
import com.valrarex.view.SmoothCheckBox;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewFastOrderAdapter extends RecyclerView.Adapter<NewFastOrderAdapter.ViewHolder> {
	private Context ctx;
	/**
	 * Passed unchanged as the first value of every OrderClickEvent this adapter posts.
	 */
	private int index;
	private List<OrderListPeriodBean.DataBean.DataListBean.TimeListBean> periodDataList;
	private List<OrderListPackageBean.DataBean.DataListBean.TimeListBean> packageDataList;
	/**
	 * 1 makes every method read periodDataList and any other value makes them read
	 * packageDataList, so only the matching list needs to be non-null.
	 */
	private int payType;
	
	public NewFastOrderAdapter(Context ctx, int index, int paytype, List<OrderListPeriodBean.DataBean.DataListBean.TimeListBean> periodDataList2, List<OrderListPackageBean.DataBean.DataListBean.TimeListBean> packageDataList2) {
		this.ctx = ctx;
		this.index = index;
		payType=paytype;
		this.periodDataList=periodDataList2;
		this.packageDataList=packageDataList2;
	}

	public interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }

    private MyItemClickListener mItemClickListener;

    /**
     * Holders keep the listener they were given when they were created, so a listener set later
     * reaches only holders created afterwards.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_fast_order_layout, parent, false);
        ViewHolder vh = new ViewHolder(view, mItemClickListener);

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
    	if (payType==1) {
    		bindPeriodData(holder, position);
		}else {
			bindPackageData(holder, position);
		}
    	
    }

    private void bindPackageData(final ViewHolder holder, final int position) {
    	final int status;
    	final OrderListPackageBean.DataBean.DataListBean.TimeListBean itemData;
		itemData = packageDataList.get(position);
		
		holder.orderTime.setText(itemData.getStart()+" - "+itemData.getEnd());
		// Status is parsed from a string, and a value that is not an integer makes Integer.valueOf
		// throw NumberFormatException. Only status 1 (bookable) gets a remaining count and a
		// working click.
		status = Integer.valueOf(itemData.getStatus());
		// An empty price makes a bookable package row show the can_order text instead of a price.
		setItemStatus(holder.orderStatus,status,"");
		holder.orderLeft.setText("");
		if (status == 1) {
			int left = Integer.valueOf(itemData.getSurplus());
			// The remaining count is written only for 1 to 3, e.g. surplus "2" shows "剩:2". Other
			// values leave orderLeft empty.
			if (left>=1&&left<=3) {
				holder.orderLeft.setText("剩:"+left);
			}
			
		}else {
			changeLayout(holder);
			holder.orderTime.setTextColor(ResUtils.getColor(R.color.hint_gray));
		}
		
		// status and position are final copies taken at bind time, so the click uses the values
		// from this bind and not the current data.
		holder.layout_cover.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击可预约的条目时通过EventBus发送点击事件
				if (status == 1) {
					EventBus.getDefault().post(new OrderClickEvent(index, position, holder.checkBox));
				}
			}
		});
	}

	private void bindPeriodData(final ViewHolder holder, final int position) {
		final int status;
		final OrderListPeriodBean.DataBean.DataListBean.TimeListBean itemData;
		itemData = periodDataList.get(position);
		holder.orderTime.setText(itemData.getStart()+" - "+itemData.getEnd());
		status = Integer.valueOf(itemData.getStatus());
		// A bookable period row shows its price, so price "80" gives "￥80"; an empty price falls
		// back to can_order.
		setItemStatus(holder.orderStatus,status,itemData.getPrice());
		holder.orderLeft.setText("");
		if (status == 1) {
			int left = Integer.valueOf(itemData.getSurplus());
			if (left>=1&&left<=3) {
				holder.orderLeft.setText("剩:"+left);
			}
			
		}else {
			changeLayout(holder);
			holder.orderTime.setTextColor(ResUtils.getColor(R.color.hint_gray));
		}
		
		holder.layout_cover.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击可预约的条目时通过EventBus发送点击事件
				if (status == 1) {
					EventBus.getDefault().post(new OrderClickEvent(index, position, holder.checkBox));
				}
			}
		});
	}

	/**
	 * Maps the slot state to the status text. 0 gives no_order, 2 gives already_order and 3 gives
	 * out_of_time, and these three also turn the text grey. 1 shows the price or can_order without
	 * touching the colour, and any other value leaves the TextView as it was.
	 */
	private void setItemStatus(TextView status,int state, String price) {
    	switch (state) {
		case 0:
			status.setText(R.string.no_order);
			status.setTextColor(ResUtils.getColor(R.color.hint_gray));
			break;
		case 1:
			if (TextUtils.isEmpty(price)) {
				status.setText(R.string.can_order);
			}else {
				status.setText("￥"+price);
			}
			
			break;
		case 2:
			status.setText(R.string.already_order);
			status.setTextColor(ResUtils.getColor(R.color.hint_gray));
			break;
			
		case 3:
			status.setText(R.string.out_of_time);
			status.setTextColor(ResUtils.getColor(R.color.hint_gray));
			break;

		default:
			break;
		}
	}
	
    /**
     * Hides the checkbox and centres the content both inside ll_content and within its parent. The
     * cast needs ll_content's layout params to be RelativeLayout.LayoutParams, or a
     * ClassCastException is thrown.
     */
    private void changeLayout(ViewHolder holder) {
    	holder.checkBox.setVisibility(View.GONE);
    	holder.ll_content.setGravity(Gravity.CENTER_HORIZONTAL);
    	RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) holder.ll_content.getLayoutParams();
    	params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	holder.ll_content.setLayoutParams(params);
	}
    
    @Override
    public int getItemCount() {
    	int size=0;
		if (payType==1) {
			size=periodDataList.size();
		}else {
			size=packageDataList.size();
		}
        return size;
    }

    @Override
    public int getItemViewType(int position) {
    	// Bookable and non-bookable slots use separate holders, so layout changes never carry over.
    	int status = payType==1 ? Integer.valueOf(periodDataList.get(position).getStatus()) : Integer.valueOf(packageDataList.get(position).getStatus());
    	return status == 1 ? 1 : 0;
    }

    /**
     * Binds the row's views through ButterKnife and forwards taps on the whole row to the item
     * click listener, if one was set.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements
            OnClickListener {

    	@Bind(R.id.checkbtn) SmoothCheckBox checkBox;
    	@Bind(R.id.order_time) TextView orderTime;
    	@Bind(R.id.order_status) TextView orderStatus;
    	@Bind(R.id.order_left) TextView orderLeft;
    	@Bind(R.id.ll_content) LinearLayout ll_content;
    	@Bind(R.id.layout_cover) FrameLayout layout_cover;
    	
        private MyItemClickListener mListener;

    	
        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            view.setOnClickListener(this);
            ButterKnife.bind(this, view);
        }

        @Override
        public void onClick(View v) {
            if(mListener != null){
                // getAdapterPosition can be RecyclerView.NO_POSITION when the row is no longer in
                // the adapter, so listeners may receive -1.
                mListener.onItemClick(v, getAdapterPosition());
            }
        }


    }
    
}
