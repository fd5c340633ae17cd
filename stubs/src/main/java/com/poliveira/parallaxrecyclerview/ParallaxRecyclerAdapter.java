// Stand-in for android-parallax-recyclerview (com.poliveira.parallaxrecyclerview), which Maven Central does not serve.
// An adapter whose row 0 is a header that scrolls at half speed; the subclass's Impl methods see
// data indexes (row - 1). OnParallaxScroll gets how far the header has scrolled away (0..1).
package com.poliveira.parallaxrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Once setParallaxHeader has run, row 0 shows the header inside a FrameLayout and
 * onBindViewHolderImpl gets row - 1. On each scroll the header is shifted down by half the
 * distance its box has scrolled off the top, and the listener gets that distance and its fraction
 * of the box height, capped at 1.
 */
public abstract class ParallaxRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnParallaxScroll {
        void onParallaxScroll(float percentage, float offset, View parallax);
    }

    private static final int VIEW_TYPE_HEADER = 2;
    private static final int VIEW_TYPE_NORMAL = 1;

    private final List<T> data;
    private FrameLayout headerBox;
    private View header;
    private OnParallaxScroll parallaxScroll;

    public ParallaxRecyclerAdapter(List<T> data) {
        this.data = data;
    }

    public abstract void onBindViewHolderImpl(RecyclerView.ViewHolder holder, ParallaxRecyclerAdapter<T> adapter, int i);

    public abstract RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup parent, ParallaxRecyclerAdapter<T> adapter, int viewType);

    public abstract int getItemCountImpl(ParallaxRecyclerAdapter<T> adapter);

    public List<T> getData() {
        return data;
    }

    public void setOnParallaxScroll(OnParallaxScroll listener) {
        parallaxScroll = listener;
    }

    public void setParallaxHeader(View header, final RecyclerView view) {
        this.header = header;
        headerBox = new FrameLayout(header.getContext());
        headerBox.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        headerBox.addView(header);
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                translateHeader();
            }
        });
        notifyDataSetChanged();
    }

    private void translateHeader() {
        if (header == null) return;
        boolean shown = headerBox.getParent() != null;
        float offset = shown ? Math.max(0, -headerBox.getTop()) : headerBox.getHeight();
        header.setTranslationY(offset / 2);
        float percentage = headerBox.getHeight() == 0 ? 1f : Math.min(1f, offset / headerBox.getHeight());
        if (parallaxScroll != null) parallaxScroll.onParallaxScroll(percentage, offset, header);
    }

    @Override
    public int getItemViewType(int position) {
        return header != null && position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            if (headerBox.getParent() != null) ((ViewGroup) headerBox.getParent()).removeView(headerBox);
            return new RecyclerView.ViewHolder(headerBox) {
            };
        }
        return onCreateViewHolderImpl(parent, this, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != VIEW_TYPE_HEADER)
            onBindViewHolderImpl(holder, this, header != null ? position - 1 : position);
    }

    @Override
    public int getItemCount() {
        return getItemCountImpl(this) + (header != null ? 1 : 0);
    }
}
