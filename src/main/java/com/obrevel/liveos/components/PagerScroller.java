/*
 * Scroller that ignores the duration passed to startScroll and uses its own, so the scroll takes
 * whatever time this object holds. The constructor stores its duration unchanged, while
 * setCustomDuration clamps the value to 0..3000 ms, so 5000 becomes 3000 and -1 becomes 0.
 */
package com.obrevel.liveos.components;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class PagerScroller extends Scroller {
    private static final int MIN = 0;
    private static final int MAX = 3000;

    private int mDuration = 0;

    public PagerScroller(Context context, Interpolator interpolator, int duration) {
        super(context, interpolator);
        mDuration = duration;
    }

    public int getCustomDuration() {
        return mDuration;
    }

    public void setCustomDuration(int customDuration) {
        if ( customDuration <= MIN)
            mDuration = MIN;
        else if ( customDuration >= MAX )
            mDuration = MAX;
        else
            mDuration = customDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration argument is discarded in favor of mDuration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }



}
