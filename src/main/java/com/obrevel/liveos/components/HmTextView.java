/*
 * TextView that, in every constructor, sets the OpenType features "lnum" (lining figures) and
 * "pnum" (proportional figures). With a font that supports them, digits sit on the baseline and
 * take their natural widths instead of fixed ones.
 */
package com.obrevel.liveos.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HmTextView extends TextView {

    public HmTextView(Context context) {
        super(context);
        init();
    }

    public HmTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HmTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HmTextView(Context context, AttributeSet attrs, int defStyleAttr,
                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * A call replaces the whole settings string, so both features are set in one.
     */
    private void init() {
        setFontFeatureSettings("lnum, pnum");
    }
}
