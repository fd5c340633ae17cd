// Stand-in for the canrefresh library (com.canyinghao.canrefresh), which Maven Central does not serve.
// A layout of a header, a content view and a footer, found by the ids can_refresh_header,
// can_content_view and can_refresh_footer (declared in res/values/ids_s.xml), else by child
// order. Dragging the content down at its top pulls the header in; released past the header's
// height it calls OnRefreshListener.onRefresh and stays open until refreshComplete(). Dragging up
// at the content's end does the same with the footer and OnLoadMoreListener / loadMoreComplete().
package com.canyinghao.canrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class CanRefreshLayout extends ViewGroup {
    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final int touchSlop;
    private View header, content, footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int headerStyle, footerStyle;
    /** How far the content is moved: > 0 down (header shown), < 0 up (footer shown). */
    private int offset;
    private float downY;
    private boolean dragging, refreshing, loadingMore;

    public CanRefreshLayout(Context context) {
        this(context, null);
    }

    public CanRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Kept for the caller; this stand-in draws every style the same way. */
    public void setStyle(int headerStyle, int footerStyle) {
        this.headerStyle = headerStyle;
        this.footerStyle = footerStyle;
    }

    public void refreshComplete() {
        refreshing = false;
        moveTo(0);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        moveTo(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = child("can_refresh_header", 0);
        content = child("can_content_view", 1);
        footer = child("can_refresh_footer", 2);
    }

    private View child(String idName, int index) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        View v = id != 0 ? findViewById(id) : null;
        if (v != null && v.getParent() == this) return v;
        return index < getChildCount() && id == 0 ? getChildAt(index) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        int exactW = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            c.measure(exactW, c == content ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY) : free);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        if (content != null) content.layout(0, offset, w, offset + h);
        if (header != null) header.layout(0, offset - header.getMeasuredHeight(), w, offset);
        if (footer != null) footer.layout(0, h + offset, w, h + offset + footer.getMeasuredHeight());
    }

    /** Starts a drag once the finger moved past the slop toward a side that can be pulled. */
    private boolean checkDrag(MotionEvent ev) {
        if (content == null || refreshing || loadingMore) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dy = ev.getY() - downY;
            dragging = (dy > touchSlop && refreshListener != null && header != null && !content.canScrollVertically(-1))
                    || (dy < -touchSlop && loadMoreListener != null && footer != null && !content.canScrollVertically(1));
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return checkDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!checkDrag(ev)) return ev.getActionMasked() == MotionEvent.ACTION_DOWN && content != null;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int pull = (int) ((ev.getY() - downY) / 2);
                moveTo(pull > 0 ? Math.min(pull, 2 * height(header)) : Math.max(pull, -2 * height(footer)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset > 0 && offset >= height(header)) {
                    refreshing = true;
                    moveTo(height(header));
                    refreshListener.onRefresh();
                } else if (offset < 0 && -offset >= height(footer)) {
                    loadingMore = true;
                    moveTo(-height(footer));
                    loadMoreListener.onLoadMore();
                } else {
                    moveTo(0);
                }
                return true;
        }
        return true;
    }

    private static int height(View v) {
        return v == null ? 0 : Math.max(1, v.getMeasuredHeight());
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        if (header != null) header.setAlpha(offset > 0 ? Math.min(1f, offset / (float) height(header)) : 0f);
        if (footer != null) footer.setAlpha(offset < 0 ? Math.min(1f, -offset / (float) height(footer)) : 0f);
        requestLayout();
    }
}
