/*
 * Shows a carousel of pages built from supplied views, layout IDs, image URLs or drawable IDs, and
 * can loop and move to the next page on a timer. The setters only store values; start() then
 * builds the page list, pads it in loop mode, installs the adapter, the touch and page listeners,
 * and launches a background thread. That thread sleeps for mDelay and posts the current index to a
 * Handler, which moves one page forward. pause, restart and stop change mDelay or isThreadContinue
 * and interrupt the sleep. In loop mode the adapter reports a large count and maps positions back
 * with modulo, so page listeners receive source indexes.
 */
package com.valrarex.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 无限轮询广告组件
 *
 */
public class InfiliteViewPager extends ViewPager {

    /**
     * The worker compares itself with this field, so an older thread leaves its loop once a later
     * start() has replaced it; volatile makes that replacement visible to the worker.
     */
    private volatile Thread mThread;
    private final static int DEFAULT_DELAY = 5000;
    /**
     * 每页滑动的间隔时间
     */
    private int mDelay = DEFAULT_DELAY;
    /**
     * 暂停时的默认时间
     */
    private int mPauseDelay = DEFAULT_DELAY;

    private List<View> temporaryViews;

    /**
     * 自定义图片适配器
     */
    private class MyViewPagerAdapter extends PagerAdapter {
        public List<View> mListViews;
        public int size;
        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
            size = mListViews.size();
        }

        @Override
        public int getCount() {
            // In loop mode the count is 1000 times the page list, so the user can swipe far in
            // either direction; for example 4 views give 4000 positions, and position 2501 shows
            // view 2501 % 4 = 1.
            return loop ? size * 1000 : size;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            if (loop) {
                // Folds the virtual position onto the real list; destroyItem applies the same
                // mapping, so it removes the same View that was added.
                position = position % size;
            }
            ((ViewPager) container).addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            position = loop ? position % size : position;
            ((ViewPager) container).removeView(mListViews.get(position));
        }
    }

    /**
     * 是否自动滚动图片
     */
    private boolean autoChange;
    /**
     * 是否进行循环滚动
     */
    private boolean loop;
    private static final int PAGER_REBIG_SIZE = 1000;
    private ViewPager.LayoutParams paramMatch;

    public InfiliteViewPager(Context context) {
        super(context);
        init();
    }

    public InfiliteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Count of source items taken at start(), before padding; used to map padded or looped indexes
     * back to source indexes for URLs and listeners.
     */
    private int realSize;

    private ImageView.ScaleType scaleType;

    private void init() {
        paramMatch = new ViewPager.LayoutParams();
        paramMatch.width = LayoutParams.WRAP_CONTENT;
        paramMatch.height = LayoutParams.WRAP_CONTENT;
        scaleType = ImageView.ScaleType.CENTER_INSIDE;
        viewListAfterHandle = new ArrayList<>();
    }

    /**
     * 在使用过程中，请注意使用ViewPager之前先执行stop()方法防止多个Thread同时启动。
     */
    @SuppressLint("ClickableViewAccessibility")
    public void start() {
        // realSize has to be set before loadImage, because imageLoad indexes imageUrls with
        // position % realSize.
        realSize = getSize();
        loadImage();
        if (loop) {
            setMinSize();
        }
        // Reset here, so a stop() made before this start() does not end the new worker at its
        // first check.
        isThreadContinue = true;
        setAdapter(new MyViewPagerAdapter(viewListAfterHandle));
        if (loop) {
            // Starts mid-range so the user can also swipe backwards; for example 3 sources give 3
            // * 1000 / 2 = 1500.
            setCurrentItem(getSize() * PAGER_REBIG_SIZE / 2);
        } else {
            setCurrentItem(0);
        }
        // The page listener is registered only after setCurrentItem, so the first selection is
        // reported here instead.
        firstPager();
        // Resolves to ViewPager's own setter, not the overload below that takes
        // OnPagerChangeListener; GuidePageChangeListener then forwards to that stored listener.
        setOnPageChangeListener(new GuidePageChangeListener());
        // Down and move events pause auto-scrolling, and up or cancel restarts it. Returning false leaves
        // the swipe to ViewPager.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        pause();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        restart();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        if (autoChange) {
            // 开始图片滚动
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Ends when stop() clears the flag or when a later start() has replaced
                    // mThread.
                    while (isThreadContinue && mThread == Thread.currentThread()) {
                        try {
                            // pause() and restart() interrupt this sleep so the loop reads mDelay
                            // again; an interrupted sleep sends no message, so the wait starts
                            // over.
                            Thread.sleep(mDelay);
                            int k = getCurrentItem();
                            // The page change is posted to the Handler, which is bound to the
                            // looper of the thread that built this view, because setCurrentItem
                            // must not run on this worker.
                            viewHandler.sendEmptyMessage(k);
                        } catch (InterruptedException e) {
                        }
                    }
                }
            });
            mThread.start();
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * 处理轮询的handler
     */
    @SuppressLint("HandlerLeak")
    private final Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what carries the index the worker read; for example 1500 becomes a move to 1501.
            int k = msg.what;
            k += 1;
            setCurrentItem(k, isSmoothScroll);
        }
    };

    private void firstPager() {
        if (pagerChangeListener != null) {
            pagerChangeListener.pagerChange(0);
        }
        imageLoad(0);
    }

    /**
     * Builds one view per source item and starts loading for each; the list is replaced on every
     * start().
     */
    private void loadImage() {
        viewListAfterHandle = new ArrayList<>();
        for (int i = 0; i < getSize(); i++) {
            viewListAfterHandle.add(buildView(i));
            imageLoad(i);
        }
    }

    private void imageLoad(int position) {
        if (imageLoadListener != null && imageUrls != null && imageUrls.length > 0) {
            View view = viewListAfterHandle.get(position);
            if (view instanceof ImageView) {
                ImageView image = (ImageView) view;
                Object tag = image.getTag();
                try {
                    // The "loaded" tag keeps a view from being requested again when firstPager or
                    // padding calls this for a view already handled. An exception from the
                    // listener is caught, so one failing page does not abort start().
                    if (!String.valueOf(tag).equals("loaded")) {
                        imageLoadListener.imageLoad(getContext(), imageUrls[position % realSize], image);
                        image.setTag("loaded");
                    }
                } catch (Exception e) {
                    System.out.println(">>>Error load ImageView");
                }
            }
        }
    }

    private View buildView(final int position) {
        View result;
        // Supplied views come before URLs and drawables; an index past their count falls through
        // to a new ImageView.
        if (temporaryViews != null && !temporaryViews.isEmpty() && position < temporaryViews.size()) {
            result = temporaryViews.get(position);
        } else {
            final ImageView image = new ImageView(getContext());
            image.setLayoutParams(paramMatch);
            image.setScaleType(scaleType);
            if (imageIds != null && position < imageIds.length) {
                image.setImageDrawable(getResources().getDrawable(imageIds[position]));
            }
            if (imageClickListener != null) {
                // position is the source index, so a padded copy reports the same index and URL as
                // its source.
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With URLs the listener gets the URL, with only drawable IDs it gets
                        // null, and with neither no callback is made.
                        if (InfiliteViewPager.this.imageUrls != null && InfiliteViewPager.this.imageUrls.length > 0) {
                            imageClickListener.onImageClick(getContext(), imageUrls[position], position, image);
                        } else {
                            if (InfiliteViewPager.this.imageIds != null && InfiliteViewPager.this.imageIds.length > 0) {
                                imageClickListener.onImageClick(getContext(), null, position, image);
                            }
                        }
                    }
                });
            }
            result = image;
        }
        return result;
    }

    /**
     * 设置需要展示的View
     *
     * @param views 显示view的列表
     */
    public void setViews(List<View> views) {
        // These views come before URLs and drawable IDs in getSize and buildView, and take effect
        // at the next start().
        this.temporaryViews = views;
    }

    /**
     * 通过布局ID来设置要显示的View
     *
     * @param layoutId 布局类型ID
     */
    public void setViews(int... layoutId) {
        List<View> view = new ArrayList<View>();
        for (int id : layoutId) {
            view.add(LayoutInflater.from(getContext()).inflate(id, null));
        }
        this.temporaryViews = view;
    }

    /**
     * 暂停图片滚动
     */
    public void pause() {
        // Sets the delay to Integer.MAX_VALUE milliseconds, about 24.8 days, and interrupts the
        // sleep so the worker waits that long. Does nothing if start() never launched a thread.
        if (mThread != null) {
            mDelay = Integer.MAX_VALUE;
            mThread.interrupt();
        }
    }

    /**
     * 停止图片滚动，结束滚动线程
     */
    public void stop() {
        // Interrupting lets the worker see the cleared flag at once instead of after its sleep.
        if (mThread != null) {
            isThreadContinue = false;
            mThread.interrupt();
        }
    }

    /**
     * 重启图片滚动
     */
    public void restart() {
        if (mThread != null) {
            // Goes back to the delay last given to setAutoChange; since the sleep restarts, the
            // next page change comes one full delay from now.
            mDelay = mPauseDelay;
            mThread.interrupt();
        }
    }

    /**
     * 是否自动滚动
     *
     * @param auto true设置InfiliteViewPager自动滚动
     */
    public void setAutoChange(boolean auto) {
        setAutoChange(DEFAULT_DELAY, auto);
    }

    /**
     * 是否自动滚动
     *
     * @param auto true设置InfiliteViewPager自动滚动
     */
    public void setAutoChange(int delay, boolean auto) {
        // Both delays are stored so restart() can undo pause(); auto only takes effect at the next
        // start().
        this.autoChange = auto;
        this.mDelay = delay;
        this.mPauseDelay = delay;
    }

    /**
     * ViewPager中的线程存活的标记
     */
    private boolean isThreadContinue;

    /**
     * 是否平滑滚动（幻灯片式的滚动），默认为true，设置为false切换速度快
     */
    private boolean isSmoothScroll = true;

    /**
     * 设置ViewPager切换的过程是否是平滑的，默认为true
     * @param smoothScroll
     */
    public void setSmoothScroll(boolean smoothScroll) {
        this.isSmoothScroll = smoothScroll;
    }

    /**
     * 无限轮播
     * @param loop true设置InfiliteViewPager轮播
     */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public int getSize() {
        // Source count, taken from supplied views, then URLs, then drawable IDs; 0 when none are
        // set.
        if (temporaryViews != null && !temporaryViews.isEmpty()) {
            return temporaryViews.size();
        }
        if (imageUrls != null && imageUrls.length > 0) {
            return imageUrls.length;
        }
        if (imageIds != null && imageIds.length > 0) {
            return imageIds.length;
        }
        return 0;
    }

    /**
     * Each round copies the whole current list, doubling it: 1 view becomes 2 and then 4, and 3
     * views become 6.
     */
    private void addImageView(int num) {
        for (int i = 0; i < num; i++) {
            int size = viewListAfterHandle.size();
            for (int k = 0; k < size; k++) {
                viewListAfterHandle.add(buildView(k % realSize));
                imageLoad(viewListAfterHandle.size() - 1);
            }
        }
    }

    private void setMinSize() {
        // Lists of 4 or more stay as they are. Shorter ones are padded so that the pages ViewPager
        // keeps attached around the current one are different View objects, since a View can have
        // only one parent.
        if (viewListAfterHandle == null || viewListAfterHandle.size() <= 0
                || viewListAfterHandle.size() >= 4) {
            return;
        }
        switch (viewListAfterHandle.size()) {
            case 1:
                addImageView(2);
                break;
            case 2:
            case 3:
                addImageView(1);
                break;
            default:
                break;
        }
    }

    private String[] imageUrls;
    private int[] imageIds;

    private List<View> viewListAfterHandle;
    /**
     * 设置要展示图片的url地址
     *
     * @param urls
     */
    public void setImageUrs(OnImageLoadListener imageLoadListener, String... urls) {
        this.imageLoadListener = imageLoadListener;
        this.imageUrls = urls;
    }

    /**
     * 设置要展示图片的id文件
     *
     * @param resIds
     */
    public void setImageResource(int... resIds) {
        this.imageIds = resIds;
    }

    private OnPagerChangeListener pagerChangeListener;
    private OnImageLoadListener imageLoadListener;
    private OnImageClickListener imageClickListener;

    /**
     * 设置ViewPager滑动页面的监听器
     *
     * @param pageListener
     */
    public void setOnPageChangeListener(OnPagerChangeListener pageListener) {
        this.pagerChangeListener = pageListener;
    }

    /**
     * 设置ViewPager图点击的的监听器
     *
     * @param imageClickListener
     */
    public void setOnImageClickListener(OnImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    /**
     * 设置ViewPager的ImageView的ScaleType
     *
     * @param scaleType
     */
    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setScrollDuration(int duration) {
        try {
            // Swaps ViewPager's private mScroller by reflection, so every scroll, from a swipe or
            // setCurrentItem, uses the fixed duration; on failure the trace is printed and the
            // default scroller stays.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(getContext(), new AccelerateInterpolator());
            mScroller.setmDuration(duration);
            mField.set(InfiliteViewPager.this, mScroller);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A Scroller whose startScroll always uses mDuration, 500 ms by default, whatever duration the
     * caller passes.
     */
    public class FixedSpeedScroller extends Scroller {
        private int mDuration = 500;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        public void setmDuration(int time) {
            mDuration = time;
        }

        public int getmDuration() {
            return mDuration;
        }
    }

    /**
     * ViewPager页面改变后的监听事件
     */
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (loop) {
                // The index is taken modulo the count of source items, so listeners see the
                // source index.
                position = position % realSize;
            }
            if (pagerChangeListener != null) {
                pagerChangeListener.pagerChange(position);
            }
        }
    }

    /**
     * InfiliteViewPager页面滑动事件接口
     */
    public interface OnPagerChangeListener {
        public void pagerChange(int currentPager);
    }

    public interface OnImageLoadListener {
        public void imageLoad(Context context, String imageUrl, ImageView imageView);
    }

    /**
     * InfiliteViewPager图片点击事件接口
     */
    public interface OnImageClickListener {
        public void onImageClick(Context context, String imageUrl, int position, ImageView view);
    }
}
