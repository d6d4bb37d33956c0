package com.obrevel.liveos.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off. With enableSwipe false, touches are not taken as
 * swipes, but setCurrentItem still changes the page.
 */
public class HmViewPager extends ViewPager {
    /**
     * This is read on every touch, so a change takes effect from the next touch event. It starts
     * true, so the pager swipes like a plain ViewPager.
     */
    public boolean enableSwipe = true;

    public HmViewPager(Context context) {
        super(context);
    }

    public HmViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With swiping off, the touch is not intercepted, so it still reaches the page's own views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return enableSwipe && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false also declines the gesture, so the rest of its events are not sent here.
        return enableSwipe && super.onTouchEvent(event);
    }
}
