/*
 * ConstraintLayout with a yFraction property that moves the view vertically by yFraction times its
 * height, for example -1 on a 600 px layout gives translationY -600 px. This lets property
 * animators slide it by whole or partial heights. A call made before layout, while the height is
 * 0, only stores the fraction and leaves a single pre-draw listener to apply it.
 */
package com.obrevel.liveos.components;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

public class HmConstraintLayout extends ConstraintLayout {
    private float yFraction = 0;
    /**
     * Assigned on the first deferred call and reused after that, so several early calls share one
     * listener.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = null;

    public HmConstraintLayout(Context context) {
        super(context);
    }

    public HmConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HmConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getYFraction() {
        return this.yFraction;
    }

    public void setYFraction(float fraction) {
        this.yFraction = fraction;

        // A zero height would give zero translation, so the stored value waits until the view has
        // been measured.
        if (getHeight() == 0) {
            if (preDrawListener == null) {
                preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener unregisters itself before reapplying, so it fires only
                        // once, and it uses whatever yFraction holds at draw time.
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
