// Stand-in for dotsindicator's com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator (its POM imports a BOM the registry doesn't serve).
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/** One dot per page of a ViewPager; the current page's dot is filled. */
public class SpringDotsIndicator extends LinearLayout {
    private ViewPager pager;

    public SpringDotsIndicator(Context context) { this(context, null); }

    public SpringDotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        if (viewPager == null) return;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) { refreshDots(); }
        });
        refreshDots();
    }

    /**
     * Redraws every dot from scratch as a static oval; the library's indicator instead slides a
     * separate dot with a spring animation as the pager scrolls.
     */
    private void refreshDots() {
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        int size = Math.round(8 * getResources().getDisplayMetrics().density);
        removeAllViews();
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setStroke(Math.max(1, size / 8), Color.DKGRAY);
            dot.setColor(i == pager.getCurrentItem() ? Color.DKGRAY : Color.TRANSPARENT);
            View v = new View(getContext());
            v.setBackground(dot);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(v, lp);
        }
    }
}
