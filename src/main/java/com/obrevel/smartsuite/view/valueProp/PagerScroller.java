/*
 * A Scroller whose scroll time is fixed by the caller instead of by each startScroll request.
 */
package com.obrevel.smartsuite.view.valueProp;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class PagerScroller extends Scroller {

    private static final int MAX = 3000;
    private static final int MIN = 0;
    private int mDuration = 0;

    public PagerScroller(Context context, Interpolator interpolator, int duration) {
        super(context, interpolator);

        mDuration = duration;
    }

    public int getCustomDuration() {
        return mDuration;
    }

    /**
     * Clamps to 0..3000 ms: -5 gives 0, 4000 gives 3000, and 500 stays 500. The constructor stores
     * its duration without this clamp.
     */
    public void setCustomDuration(int duration) {
        if (duration <= MIN) {
            mDuration = MIN;
        } else if (duration >= MAX) {
            mDuration = MAX;
        } else {
            mDuration = duration;
        }
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The passed duration is ignored, so every scroll lasts mDuration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
