/*
 * Builds one tab per page of the pager's adapter and keeps tabs and pager in step both ways: a tap
 * calls setCurrentItem, and the pager's page-change listener calls select. select records current,
 * recolours every tab and invalidates, and onDraw then paints the indicator under tab current.
 * setViewPager needs the pager's adapter already set, and the colour setters work at any time,
 * since setSelectedTextColorResource reapplies select(current).
 */
package com.britevik.common.third;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of equal tabs, one per page title of a ViewPager. Tapping a tab shows its page; the current
 * page's tab has the selected text colour and an indicator line under it.
 */
public class WechatTab extends LinearLayout {

    /**
     * Starts black like selectedTextColor, but only setIndicatorColorResource changes it later.
     */
    private final Paint indicatorPaint = new Paint();
    /**
     * 3 dp in pixels, truncated: density 2.0 gives 6 px, density 1.5 gives 4 px.
     */
    private final int indicatorHeight;
    private int selectedTextColor = Color.BLACK;
    private static final int TEXT_COLOR = 0xFF757575;
    /**
     * Index of the selected tab, which onDraw also reads; 0 until select runs.
     */
    private int current;

    public WechatTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A LinearLayout skips onDraw by default; clearing that flag lets the indicator be
        // painted.
        setWillNotDraw(false);
        indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(selectedTextColor);
    }

    public void setViewPager(final ViewPager pager) {
        // Drops the old tabs so a second call rebuilds the row.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(16);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 shares the row equally: three tabs in 360 px get 120 px each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // The listener only hears later changes, so the starting page is coloured here.
        select(pager.getCurrentItem());
    }

    public void setIndicatorColorResource(int resId) {
        indicatorPaint.setColor(getResources().getColor(resId));
        invalidate();
    }

    public void setSelectedTextColorResource(int resId) {
        selectedTextColor = getResources().getColor(resId);
        select(current);
    }

    private void select(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? selectedTextColor : TEXT_COLOR);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index with no child, so nothing is drawn before the tabs
        // exist.
        View tab = getChildAt(current);
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
