/*
 * Shows a list of lesson orders in a RecyclerView, one item_myorder row per entry of the supplied
 * list. onCreateViewHolder builds a ViewHolder that binds its views and wires the item click and
 * long-click listeners. onBindViewHolder fills the row from the order at that position and,
 * through setClick, picks by status which buttons show and what confirming their dialog does.
 * Cancelling takes two requests: setClick fetches the server's alert text, and confirming that
 * dialog calls setCancleOrder to send the confirmation.
 */
package com.valrarex.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrarex.R;
import com.valrarex.activity.BaseActivity;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.bean.BaseResponse;
import com.valrarex.bean.CancelBean;
import com.valrarex.bean.OrderListBean;
import com.valrarex.data.LocalStorage;
import com.valrarex.fragment.FeedbackFragment;
import com.valrarex.fragment.MyOrderFragment;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.CallPhone;
import com.valrarex.utils.DialogUtils;
import com.valrarex.view.CircularImage;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.ViewHolder> {
	/**
	 * Held without copying, so every position used by the bind and click code indexes straight
	 * into the caller's list. Changes the caller makes to that list show up here.
	 */
	private List<OrderListBean.DataBean> dataList;
	/**
	 * Used to inflate nothing but to start fragments, dial, show dialogs and load images. setClick
	 * and setCancleOrder cast it to BaseActivity for the request tag, so it must be one.
	 */
	private Activity mContext;
	private MyItemClickListener mItemClickListener;
	private MyItemLongClickListener mItemLongClickListener;
	/**
	 * Scratch text shared by all setClick calls and their success callbacks. Each
	 * MyOnClickListener copies the value when it is constructed, so later writes do not change
	 * listeners already set.
	 */
	private String content;
	private MyOrderFragment fragment;

	public MyOrderAdapter(Activity context, List<OrderListBean.DataBean> dataList, MyOrderFragment fragment) {
		this.dataList = dataList;
		mContext = context;
		this.fragment = fragment;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
		// params, while the RecyclerView itself attaches the row.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myorder, parent, false);
		// The holder keeps the listeners current at this moment, so setOnItemClickListener and
		// setOnItemLongClickListener only reach holders created after they are called.
		ViewHolder vh = new ViewHolder(view, mItemClickListener, mItemLongClickListener);
		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Status arrives as a string and is parsed with Integer.valueOf at each check below. A
		// non-numeric value throws NumberFormatException during binding.
		final OrderListBean.DataBean bean = dataList.get(position);
		if (bean.getName() != null) {
			holder.name.setText(bean.getName());
		}
		holder.state.setText(AppUtils.getOrderListStatus(Integer.valueOf(bean.getStatus())));
		// A missing school shows a fixed placeholder text instead of the school name.
		String name = bean.getSchool() != null ? bean.getSchool().getName() : "暂无驾校信息";
		holder.site.setText(name);

		if (bean.getDate() != null) {
			holder.date.setText(bean.getDate());
		}
		if (bean.getStartTime() != null && bean.getEndTime() != null) {
			// Joins the two times with a dash, so "08:00" and "10:00" show as "08:00-10:00".
			holder.time.setText(bean.getStartTime() + "-" + bean.getEndTime());
		}
		if (bean.getCourse() != null) {
			holder.number.setText(AppUtils.getOrderNumber(bean.getCourse()));
		}
		// The status maps to an array of button labels. With two or more labels, both buttons
		// show: [0] on the cancle button and [1] on the phone button, each wired through setClick.
		// With one label, the cancle button is hidden and the phone button gets [0], with an
		// action picked by status below.
		if (AppUtils.getOrderListButtonText(Integer.valueOf(bean.getStatus())).length > 1) {
			holder.cancle.setVisibility(View.VISIBLE);
			holder.cancleText.setText(AppUtils.getOrderListButtonText(Integer.valueOf(bean.getStatus()))[0]);
			holder.phoneText.setText(AppUtils.getOrderListButtonText(Integer.valueOf(bean.getStatus()))[1]);
			setClick(holder.cancle, AppUtils.CANCLEORDER, position);
			setClick(holder.phone, AppUtils.PHONE, position);
		} else {
			holder.cancle.setVisibility(View.GONE);
			holder.phoneText.setText(AppUtils.getOrderListButtonText(Integer.valueOf(bean.getStatus()))[0]);
			// Status 2 sets the phone action.
			if (Integer.valueOf(bean.getStatus()) == 2) {
				setClick(holder.phone, AppUtils.PHONE, position);
			} else if (Integer.valueOf(bean.getStatus()) == 3) {
				// Status 3 leads to the appraise action, and statuses 4 and 5 share the SECOND
				// action. Any other status sets no phone listener in this branch.
				setClick(holder.phone, AppUtils.APPRAISE, position);
			} else if (Integer.valueOf(bean.getStatus()) == 4) {
				setClick(holder.phone, AppUtils.SECOND, position);
			} else if (Integer.valueOf(bean.getStatus()) == 5) {
				setClick(holder.phone, AppUtils.SECOND, position);
			}
		}
		// An empty image string shows the default head directly. Otherwise Picasso loads the URL
		// and shows the same default while loading and on error.
		if (bean.getHeadImg().length() > 0) {
			Picasso.with(mContext).load(bean.getHeadImg()).placeholder(R.drawable.default_head).error(R.drawable.default_head).into(holder.image);
		} else {
			holder.image.setImageResource(R.drawable.default_head);
		}
		// If either reserve field is null, the persons row is hidden.
		if (bean.getReserveType() != null && bean.getReserveInfo() != null) {
			int rType = Integer.valueOf(bean.getReserveType());
			// For example, type "2" with non-empty info shows the row with that info, while type
			// "1", or any type with empty info, hides it.
			if (rType > 1 && !bean.getReserveInfo().equals("")) {
				holder.persons.setVisibility(View.VISIBLE);
				holder.personsText.setText(bean.getReserveInfo());
			}else {
				holder.persons.setVisibility(View.GONE);
			}
		} else {
			holder.persons.setVisibility(View.GONE);
		}

		// Tapping the outer row layout sets the fast-order flag and opens screen 211 with the
		// order's teacherId. This is the same navigation as action 3 in setClick.
		holder.linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putString("teacherId", bean.getTeacherId());
				LocalStorage.setFastOrderFlag(1);
				FragmentHostingActivity.startFragment(mContext, 211, bundle);
			}
		});
	}

	/**
	 * Gives layout a listener that shows a dialog, with text from
	 * AppUtils.getDialogueString(action), and runs the action on confirm. Action 1 dials the
	 * order's phone, action 2 opens FeedbackFragment with the teacher and order ids, and action 3
	 * opens screen 211 for the teacher. Action 0 also starts a cancelOrder request, whose reply
	 * installs a listener that calls setCancleOrder.
	 */
	private void setClick(final RelativeLayout layout, final int action, final int position) {
		content = AppUtils.getDialogueString(action);
		if (action == 0) {
			// The listener set below is in place until this response arrives. When it succeeds
			// and the view still shows this row, this callback replaces it with one showing the
			// server's alert text and confirming the cancellation.
			final Object token = new Object();
			// The token marks this binding. A later action-0 setClick on the same view stores a
			// new token, so a reply that arrives after the holder was rebound sees a different tag
			// and returns without touching the listener.
			layout.setTag(token);
			Api.cancelOrder(dataList.get(position).getLessonOrderId(), new GsonResponseHandler<CancelBean>(CancelBean.class) {
				@Override
				public void succeed(CancelBean cancelBean) {
					if (layout.getTag() != token) {
						return;
					}
					content = cancelBean.getData().getAlert();
					layout.setOnClickListener(new MyOnClickListener(content, new DialogUtils.DialogCallback() {
						@Override
						public void onPositiveClicked() {
							super.onPositiveClicked();
							setCancleOrder(position);
						}
					}));
				}
			}.setHttpTag(((BaseActivity) mContext).getHttpTag()));
		}
		layout.setOnClickListener(new MyOnClickListener(content, new DialogUtils.DialogCallback() {
					@Override
					public void onPositiveClicked() {
						super.onPositiveClicked();
						// Action 0 matches no case, so confirming the first cancel dialog runs
						// nothing here. Only the listener installed by the cancelOrder reply
						// reaches setCancleOrder.
						switch (action) {
							case 1:
								CallPhone.callPhone(mContext, dataList.get(position).getPhone());
								break;
							case 2:
								LocalStorage.setFeedbackType(FeedbackFragment.APPRAISE);
								Bundle bundle = new Bundle();
								bundle.putString("teacherId", dataList.get(position).getTeacherId());
								bundle.putString("lessonOrderId", dataList.get(position).getLessonOrderId());
								FragmentHostingActivity.startFragment(mContext, FeedbackFragment.class, bundle);
								break;
							case 3:
								LocalStorage.setFastOrderFlag(1);
								Bundle b = new Bundle();
								b.putString("teacherId", dataList.get(position).getTeacherId());
								FragmentHostingActivity.startFragment(mContext, 211, b);
								break;
						}
					}
				})
		);
	}

	/**
	 * Sends the cancel confirmation for the order at position. On success it records the result
	 * type and opens screen 101, passing the server message under the key "massage".
	 */
	private void setCancleOrder(final int position) {
		Api.cancelOrderConfirm(dataList.get(position).getLessonOrderId(), new GsonResponseHandler<BaseResponse>(BaseResponse.class, mContext) {
			@Override
			public void succeed(BaseResponse confirmBean) {
				LocalStorage.setActionResultType("CandelOrder");
				Bundle bundle = new Bundle();
				bundle.putString("massage", confirmBean.message);
				FragmentHostingActivity.startFragment(mContext, 101, bundle);
			}
		}.setHttpTag(((BaseActivity) mContext).getHttpTag()));
	}

	@Override
	public int getItemCount() {
		// The count reads the backing list directly, so any change to that list needs a notify
		// call before the RecyclerView rebinds.
		return dataList.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

		@Bind(R.id.item_myOrder_name)
		TextView name;
		@Bind(R.id.item_myOrder_state)
		TextView state;
		@Bind(R.id.item_myOrder_date)
		TextView date;
		@Bind(R.id.item_myOrder_time)
		TextView time;
		@Bind(R.id.item_myOrder_number)
		TextView number;
		@Bind(R.id.item_myOrder_site)
		TextView site;
		@Bind(R.id.item_myOrder_cancle)
		RelativeLayout cancle;
		@Bind(R.id.item_myOrder_phone)
		RelativeLayout phone;
		@Bind(R.id.item_myOrder_cancleText)
		TextView cancleText;
		@Bind(R.id.item_myOrder_phoneText)
		TextView phoneText;
		@Bind(R.id.item_myOrder_next)
		ImageView next;
		@Bind(R.id.item_myOrder_image)
		CircularImage image;
		@Bind(R.id.item_myOrder_linearLayout)
		LinearLayout linearLayout;
		@Bind(R.id.item_myOrder_linearLayout_content)
		LinearLayout linearLayout_content;
		@Bind(R.id.item_myOrder_persons_text)
		TextView personsText;
		@Bind(R.id.item_myOrder_persons)
		RelativeLayout persons;

		private MyItemClickListener mListener;
		private MyItemLongClickListener mLongClickListener;

		public ViewHolder(View view, MyItemClickListener listener, MyItemLongClickListener longClickListener) {
			super(view);
			mListener = listener;
			mLongClickListener = longClickListener;
			ButterKnife.bind(this, view);
			// Only the content area reports item clicks and long clicks. The outer linearLayout
			// gets its own listener in onBindViewHolder.
			linearLayout_content.setOnClickListener(this);
			linearLayout_content.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View view) {
			if (mListener != null) {
				// getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder's
				// position is pending, and that value is passed on unchecked.
				mListener.onItemClick(view, getAdapterPosition());
			}
		}

		@Override
		public boolean onLongClick(View view) {
			if (mLongClickListener != null) {
				mLongClickListener.onItemLongClick(view, getAdapterPosition());
			}
			// Returning true consumes the long press even when no listener is set, so no ordinary
			// click follows it.
			return true;
		}
	}

	public interface MyItemClickListener {
		public void onItemClick(View view, int postion);
	}

	public interface MyItemLongClickListener {
		public void onItemLongClick(View view, int postion);
	}

	public void setOnItemClickListener(MyItemClickListener listener) {
		this.mItemClickListener = listener;
	}

	public void setOnItemLongClickListener(MyItemLongClickListener listener) {
		this.mItemLongClickListener = listener;
	}

	/**
	 * Puts a confirmation dialog in front of an action. The text and callback are fixed when the
	 * listener is made, and each click hands both to DialogUtils.showDialog.
	 */
	class MyOnClickListener implements View.OnClickListener {
		private String mContent;
		private DialogUtils.DialogCallback callback;

		public MyOnClickListener(String content, DialogUtils.DialogCallback callback) {
			mContent = content;
			this.callback = callback;
		}

		@Override
		public void onClick(View view) {
			DialogUtils.showDialog(mContext, "好好学车提示您：", mContent, "确定", callback);

		}
	}
}
