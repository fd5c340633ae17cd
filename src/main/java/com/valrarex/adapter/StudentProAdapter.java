/*
 * Lists a student's study progress steps in a RecyclerView, one row per StudentProBean.DataBean,
 * showing the step, the study status and its description plus a progress image chosen from the
 * status code. Click and long-click listeners are set on the adapter and handed to each ViewHolder
 * when it is created. The holder then forwards taps on the whole row together with the row's
 * adapter position.
 */
package com.valrarex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrarex.R;
import com.valrarex.bean.StudentProBean;

import java.util.List;

public class StudentProAdapter extends RecyclerView.Adapter<StudentProAdapter.ViewHolder> {


	private List<StudentProBean.DataBean> listBean;

	public StudentProAdapter(List<StudentProBean.DataBean> list) {
		listBean=list;
	}

	public interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }

    private MyItemClickListener mItemClickListener;

    /**
     * Holders capture the current listeners when they are created, so both setters must run before
     * the RecyclerView creates rows for the listeners to reach every row.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }
    
    public interface MyItemLongClickListener {
    	public void onItemLongClick(View view, int position);
    }
    
    private MyItemLongClickListener mItemLongClickListener;
    
    public void setOnItemLongClickListener(MyItemLongClickListener listener) {
    	this.mItemLongClickListener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_progress,
                parent, false);
        ViewHolder vh = new ViewHolder(view, mItemClickListener, mItemLongClickListener);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    	holder.title.setText(listBean.get(position).getStep());
    	holder.contentTitle.setText(listBean.get(position).getStudyStatus());
    	holder.content.setText(listBean.get(position).getStudyStatusDes());
    	holder.image.setImageResource(getResId(listBean.get(position).getStatus()));
    }

	/**
	 * Maps status "1", "2" and "3" to the persent_15, persent_55 and persent_95 drawables, and any
	 * other value to 0. A null status throws NullPointerException because a switch on a String
	 * dereferences it.
	 */
	private int getResId(String status) {
		int id = 0;
		switch (status) {
		case "1":
			id=R.drawable.persent_15;
			break;
			case "2":
			id=R.drawable.persent_55;
			break;
			case "3":
			id=R.drawable.persent_95;
			break;

		default:
			break;
		}
		return id;
	}

    @Override
    public int getItemCount() {
        return listBean.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder implements
            OnClickListener,OnLongClickListener {

    	@Bind(R.id.item_study_progress_title)TextView title;
    	@Bind(R.id.item_study_progress_image)ImageView image;
    	@Bind(R.id.item_study_progress_contentTitle)TextView contentTitle;
    	@Bind(R.id.item_study_progress_content)TextView content;
        private MyItemClickListener mListener;
		private MyItemLongClickListener mLongClickListener;

        public ViewHolder(View view, MyItemClickListener listener, MyItemLongClickListener longClickListener) {
            super(view);
            mListener = listener;
            mLongClickListener = longClickListener;
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            ButterKnife.bind(this, view);
        }

        @Override
        public void onClick(View v) {
            if(mListener != null){
                // The position can be RecyclerView.NO_POSITION (-1) when the row has been removed
                // from the adapter.
                mListener.onItemClick(v, getAdapterPosition());
            }
        }

		@Override
		public boolean onLongClick(View v) {
			if (mLongClickListener != null) {
				mLongClickListener.onItemLongClick(v,getAdapterPosition());
			}
			return true;
		}
    }

}
