/*
 * Shows pages in a ViewPager that wraps the caller's adapter in an InfinitePagerAdapter and
 * translates positions between the wrapper's internal indexes and the real adapter's indexes in
 * both directions. Auto scrolling runs as a Handler message loop: each message scrolls one page
 * and then reposts itself after the interval plus the scroll duration, while touches pause and
 * resume it. Scroll speed comes from a FixedSpeedScroller swapped into ViewPager by reflection,
 * and its duration factor is switched between the auto and swipe values around each auto step. An
 * internal page listener, registered on the base class, snaps back from the wrapper's edge pages
 * and forwards real positions to the caller's listener.
 */
package com.callator.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import androidx.core.view.MotionEventCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.callator.util.ui.InfinitePagerAdapter;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * A ViewPager for showing banners, with infinite swipe scrolling
 * and optional auto scrolling.
 */
public class BannerViewPager extends ViewPager {
    /**
     * Milliseconds the pager rests between auto steps; the scroll's own duration is added on top
     * when the next step is posted.
     */
    private long interval = 1500;
    /**
     * 0 scrolls backwards and every other value scrolls forwards, which is why getDirection
     * reports any nonzero value as 1.
     */
    private int direction = 1;
    /**
     * When false, an auto step that would pass the first or last real page does nothing, so auto
     * scrolling stops moving at the border.
     */
    private boolean cycle = true;
    private boolean stopScrollWhenTouch = true;
    private int slideBorderMode = 0;
    private boolean borderAnimation = true;
    /**
     * Multiplier handed to the scroller only for the duration of an auto step; the swipe factor is
     * restored right after each step.
     */
    private double autoScrollDurationFactor = 1;
    private double swipeScrollDurationFactor = 1;
    private Handler autoScrollHandler;
    /**
     * Set by setAdapter and null until then, in which case getCurrentItem returns 0 and getAdapter
     * returns null.
     */
    private InfinitePagerAdapter infiniteAdapter;
    private boolean autoScrolling = false;
    /**
     * Records that a touch, not a caller, stopped auto scrolling, so that only this kind of pause
     * is resumed when the finger lifts.
     */
    private boolean pausedByTouch = false;
    private float touchDownX = 0;

    private float touchDownY = 0;
    /**
     * Remains null if the reflective swap in replaceScroller throws.
     */
    private FixedSpeedScroller scroller = null;
    private boolean infiniteLoop = false;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * The handler and scroller exist before any step can be posted; the internal listener is
     * registered through super because this class's own setOnPageChangeListener only stores the
     * caller's listener.
     */
    private void initialize() {
        autoScrollHandler = new AutoScrollHandler(this);
        replaceScroller();
        super.setOnPageChangeListener(internalPageListener);
    }

    /**
     * Holds the pager through a WeakReference so a queued message does not keep the view
     * reachable; if the pager has been collected the message is dropped. The no-argument Handler
     * constructor binds it to the looper of the thread that builds the view.
     */
    private static class AutoScrollHandler extends Handler {
        private final WeakReference<BannerViewPager> viewPagerRef;

        public AutoScrollHandler(BannerViewPager viewPager) {
            super();
            viewPagerRef = new WeakReference<>(viewPager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == 0) {
                BannerViewPager viewPager = viewPagerRef.get();
                if (viewPager != null) {
                    // Switches to the auto factor for this one step, then back to the swipe
                    // factor, so user swipes keep their own speed.
                    viewPager.scroller.setScrollDurationFactor(viewPager.autoScrollDurationFactor);
                    viewPager.scrollToNextItem();
                    viewPager.scroller.setScrollDurationFactor(viewPager.swipeScrollDurationFactor);
                    // The next step waits the interval plus the scroll's duration, so the rest is
                    // measured from the end of the animation; with an interval of 1500 and a
                    // duration of 250, the next message arrives 1750 ms later.
                    viewPager.postAutoScroll(viewPager.interval + viewPager.scroller.getDuration());
                }
            }
        }
    }

    private void postAutoScroll(long delay) {
        // Clearing first keeps at most one pending step, so repeated starts never stack up extra
        // scrolls.
        autoScrollHandler.removeMessages(0);
        autoScrollHandler.sendEmptyMessageDelayed(0, delay);
    }

    /**
     * Replaces ViewPager's private mScroller with a FixedSpeedScroller built on ViewPager's static
     * sInterpolator, keeping the stock easing while letting the duration be scaled. If any
     * reflective step throws, the trace is printed and the stock scroller stays in place.
     */
    private void replaceScroller() {
        try {
            Field interpolatorField = ViewPager.class.getDeclaredField("mScroller");
            interpolatorField.setAccessible(true);

            Field interpolatorDuration = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorDuration.setAccessible(true);

            Interpolator interpolator = (Interpolator) interpolatorDuration
                    .get(null);
            scroller = new FixedSpeedScroller(getContext(),
                    interpolator);
            interpolatorField.set(this, scroller);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * item is a real page index; toInternalPosition maps it into the wrapper's index space before
     * the base class sees it, so infiniteAdapter must already be set when this runs.
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Set the current item internally,
        // According to "infinitePagerAdapter.toInternalPosition()" method to calculate value of "item" parameter
        super.setCurrentItem(infiniteAdapter.toInternalPosition(item), smoothScroll);
    }

    /**
     * Only a touch down during active auto scrolling pauses it, and the matching up or cancel
     * resumes it once. The event always continues to the base class, so swiping still works while
     * paused.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        if (stopScrollWhenTouch) {
            if ((action == MotionEvent.ACTION_DOWN) && autoScrolling) {
                pausedByTouch = true;
                stopAutoScroll();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Resume auto scrolling if a touch paused it
                if (pausedByTouch) {
                    pausedByTouch = false;
                    startAutoScroll();
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Receives internal positions from the base class and translates them into real ones;
     * lastOffset and lastPosition persist across callbacks.
     */
    private ViewPager.OnPageChangeListener internalPageListener = new ViewPager.OnPageChangeListener() {
        private float lastOffset = -1;
        private float lastPosition = -1;

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            int myPosition = position;
            // get internal position instead
            if (infiniteAdapter != null) {
                myPosition = infiniteAdapter.toRealPosition(position);

                // handle looping
                if (offset == 0
                        && lastOffset == 0
                        && (position == 0 || position == infiniteAdapter
                        .getCount() - 1)) {
                    setCurrentItem(myPosition, false);
                }
            }

            // update last offset
            lastOffset = offset;

            // pass not infiniteAdapter event to user
            if (pageChangeListener != null) {
                // At the last real page the offset is not passed on: past halfway it is reported
                // as page 0 at offset 0, otherwise as the last page at offset 0. With 3 real
                // pages, myPosition 2 and offset 0.7, the caller gets onPageScrolled(0, 0, 0).
                if (myPosition != infiniteAdapter.getRealCount() - 1) {
                    pageChangeListener.onPageScrolled(myPosition, offset, offsetPixels);
                } else {
                    if (offset > .5) {
                        pageChangeListener.onPageScrolled(0, 0, 0);
                    } else {
                        pageChangeListener.onPageScrolled(myPosition, 0, 0);
                    }
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (infiniteAdapter != null) {
                int position = BannerViewPager.super.getCurrentItem();
                int myPosition = infiniteAdapter.toRealPosition(position);

                // Same edge snap as in onPageScrolled, triggered here when scrolling goes idle on
                // the first or last internal page.
                if (state == ViewPager.SCROLL_STATE_IDLE&& (position == 0 || position == infiniteAdapter.getCount() - 1)) {
                    setCurrentItem(myPosition, false);
                }
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            int myPosition = infiniteAdapter.toRealPosition(position);
            // lastPosition starts at -1, so the first selection always reaches the caller; after
            // that, a selection that maps to the same real page as the previous one is not
            // forwarded again.
            if (lastPosition != myPosition) {
                lastPosition = myPosition;

                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(myPosition);
                }
            }
        }
    };

    /**
     * Works in real positions, because getAdapter and getCurrentItem here return the unwrapped
     * adapter and the real index. With 5 real pages and direction 1, page 4 gives nextItem 5,
     * which equals count, so with cycle on it goes to page 0, animated only if borderAnimation is
     * set; with direction 0, page 0 gives -1 and wraps to page 4. No adapter or fewer than two
     * pages means no move.
     */
    public void scrollToNextItem() {
        PagerAdapter adapter = getAdapter();
        int currentItem = getCurrentItem();
        int nextItem;
        if (adapter != null) {
            int count = adapter.getCount();
            if (count > 1) {
                if (direction == 0) {
                    nextItem = currentItem - 1;
                } else {
                    nextItem = currentItem + 1;
                }
                if (nextItem < 0) {
                    if (cycle) {
                        setCurrentItem(count - 1, borderAnimation);
                    }
                } else if (nextItem == count) {
                    if (cycle) {
                        setCurrentItem(0, borderAnimation);
                    }
                } else {
                    setCurrentItem(nextItem, true);
                }
            }
        }
    }

    /**
     * Returns the caller's adapter rather than the InfinitePagerAdapter wrapper, or null before
     * setAdapter has been called.
     */
    @Override
    public PagerAdapter getAdapter() {
        PagerAdapter result = infiniteAdapter;
        if (infiniteAdapter != null) {
            result = infiniteAdapter.getRealAdapter();
        }
        return result;
    }

    /**
     * Maps the base class's internal current item to its real index.
     */
    @Override
    public int getCurrentItem() {
        int result = 0;
        if (infiniteAdapter != null) {
            result = infiniteAdapter.toRealPosition(super
                    .getCurrentItem());
        }
        return result;
    }

    public int getDirection() {
        if (direction == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public long getInterval() {
        return interval;
    }

    public int getSlideBorderMode() {
        return slideBorderMode;
    }

    /**
     * The first step waits the interval plus the scroller's duration divided by the auto factor
     * and multiplied by the swipe factor; with an interval of 1500, a duration of 250 and both
     * factors 1, that is 1750 ms.
     */
    public void startAutoScroll() {
        autoScrolling = true;
        postAutoScroll((long) (interval + scroller.getDuration()
                / autoScrollDurationFactor * swipeScrollDurationFactor));
    }

    /**
     * Unlike startAutoScroll, the first step waits exactly delay milliseconds; later steps follow
     * the handler's interval-plus-duration rule.
     */
    public void startAutoScrollDelayed(int delay) {
        autoScrolling = true;
        postAutoScroll(delay);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        autoScrollHandler.removeMessages(0);
    }

    /**
     * Each call builds a new wrapper and passes it the infiniteLoop flag before super.setAdapter.
     * The wrapper must be set before the final setCurrentItem(0, false), which reaches real page 0
     * through toInternalPosition without animating.
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        infiniteAdapter = new InfinitePagerAdapter(adapter);
        infiniteAdapter.setInfiniteLoop(infiniteLoop);
        viewPagerHelper = new ViewPagerHelper(getContext());
        super.setAdapter(infiniteAdapter);
        setCurrentItem(0, false);
    }

    public void setAutoScrollDurationFactor(double factor) {
        autoScrollDurationFactor = factor;
    }

    public void setBorderAnimation(boolean animation) {
        borderAnimation = animation;
    }

    /**
     * Compares real positions and does nothing when the pager is already on item; otherwise it
     * scrolls there with animation.
     */
    @Override
    public void setCurrentItem(int item) {
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    public void setCycle(boolean isCycle) {
        cycle = isCycle;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * The caller's listener; it only ever receives real positions, passed on by
     * internalPageListener.
     */
    ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Stores the listener instead of registering it, so the base class keeps notifying the
     * internal listener registered in initialize.
     */
    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public void setSwipeScrollDurationFactor(double factor) {
        swipeScrollDurationFactor = factor;
    }

    ViewPagerHelper viewPagerHelper;
}
