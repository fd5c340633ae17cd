/*
 * Shows user comments in a RecyclerView through ParallaxRecyclerAdapter: the text, a star rating
 * and the creation date. The adapter works directly on the list returned by getData. update
 * appends to it and refreshes, onCreateViewHolderImpl inflates item_comment rows into
 * CommentHolders, and onBindViewHolderImpl fills a holder from the comment at the given index.
 */
package com.valrarex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.model.Comment;
import com.poliveira.parallaxrecyclerview.ParallaxRecyclerAdapter;
import com.dradetro.reusable.BaseApplication;
import com.dradetro.reusable.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class CommentRecyclerAdapter extends ParallaxRecyclerAdapter<Comment> {


    public CommentRecyclerAdapter(List<Comment> data) {
        super(data);
    }

    /**
     * Appends the given comments after the existing ones and then refreshes every row, not just
     * the inserted range. Only the elements are added; the passed list itself is not kept.
     */
    public void update(List<Comment> comments) {
        getData().addAll(comments);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolderImpl(RecyclerView.ViewHolder viewHolder, ParallaxRecyclerAdapter<Comment> parallaxRecyclerAdapter, int i) {
        // The cast holds because onCreateViewHolderImpl only ever creates CommentHolder instances.
        CommentHolder holder = (CommentHolder) viewHolder;

        // i indexes getData directly, so it must lie within the size reported by getItemCountImpl.
        Comment comment = getData().get(i);

        holder.commentTV.setText(comment.getContent());
        float rating = comment.getRate();
        holder.ratingBar.setRating(rating);
        // create_time is treated as seconds and multiplied in long arithmetic to get milliseconds
        // for Date. For example, 1,500,000,000 becomes 1,500,000,000,000, which would overflow an
        // int.
        long timestamp = comment.getCreate_time();
        timestamp = timestamp * 1000;
        Date date = new Date(timestamp);
        holder.dateTV.setText(DateUtils.dateToDay(date, true));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup viewGroup, ParallaxRecyclerAdapter<Comment> parallaxRecyclerAdapter, int i) {
        // Passes the parent for layout params but sets attachToRoot to false, because RecyclerView
        // attaches the row itself. The inflater comes from the application context rather than
        // from the parent.
        View view = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.item_comment, viewGroup, false);
        CommentHolder holder = new CommentHolder(view);
        return holder;
    }

    @Override
    public int getItemCountImpl(ParallaxRecyclerAdapter<Comment> parallaxRecyclerAdapter) {
        return getData().size();
    }

    /**
     * Holds the three row views, looked up once per inflated row, so binding only sets their
     * values.
     */
    class CommentHolder extends RecyclerView.ViewHolder {

        public RatingBar ratingBar;
        public TextView commentTV;
        public TextView dateTV;

        public CommentHolder(View itemView) {
            super(itemView);
            ratingBar = (RatingBar) itemView.findViewById(R.id.rating_bar);
            dateTV = (TextView) itemView.findViewById(R.id.timestamp);
            commentTV = (TextView) itemView.findViewById(R.id.comment);
        }
    }
}
