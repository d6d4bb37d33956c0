/*
 * DrawerLayout with a yFraction property that shifts the view vertically by that fraction of its
 * own height, so animators can slide it in units of its size. For example, 0.5 on an 800 px tall
 * layout gives translationY 400 px. When the height is still 0 before layout, the fraction is
 * stored and a one-shot pre-draw listener applies it later.
 */
package com.obrevel.liveos.components;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

public class HMDrawerLayout extends DrawerLayout {
    private float yFraction = 0;
    /**
     * Created at most once, so repeated calls before layout register no more than one listener.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = null;

    public HMDrawerLayout(Context context) {
        super(context);
    }

    public HMDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HMDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getYFraction() {
        return this.yFraction;
    }

    public void setYFraction(float fraction) {
        this.yFraction = fraction;

        // Before layout the height is 0 and any product would be 0, so the translation is deferred
        // rather than applied.
        if (getHeight() == 0) {
            if (preDrawListener == null) {
                preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing the listener first makes it fire once. It then reapplies the
                        // latest stored yFraction, which may differ from the value in the call
                        // that registered it.
                        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                        setYFraction(yFraction);
                        return true;
                    }
                };
                getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
            return;
        }

        float translationY = getHeight() * fraction;
        setTranslationY(translationY);
    }


}
