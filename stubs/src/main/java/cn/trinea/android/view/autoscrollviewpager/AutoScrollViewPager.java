// Stand-in for Android-Auto-Scroll-ViewPager (cn.trinea.android.view.autoscrollviewpager), which Maven Central does not serve.
// A ViewPager that moves to the next page every interval while started; at the last page it goes
// back to the first when cycling, else stops. A touch pauses it until the finger lifts.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AutoScrollViewPager extends ViewPager {
    private long interval = 1500;
    private boolean cycle = true;
    private boolean autoScroll, touching;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!autoScroll) return;
            if (!touching && getAdapter() != null && getAdapter().getCount() > 1) {
                int item = getCurrentItem() + 1;
                if (item >= getAdapter().getCount()) {
                    if (!cycle) {
                        stopAutoScroll();
                        return;
                    }
                    item = 0;
                }
                setCurrentItem(item, true);
            }
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void startAutoScroll() {
        autoScroll = true;
        removeCallbacks(next);
        postDelayed(next, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(next);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        return super.dispatchTouchEvent(ev);
    }
}
