/*
 * Draws a filled close cross in a color read from the fillColor attribute, white by default, and
 * hands the shape to StyleKit.drawClosex. onDraw scales the canvas by screen density, so the
 * 24-unit drawing takes 24 dp, which is 72 px square at density 3.
 */
package com.obrevel.liveos.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class CloseOverlay extends View {

    private int mFillColor = Color.WHITE;


    public CloseOverlay(Context context) {
        this(context, null);
    }

    public CloseOverlay(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public CloseOverlay(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CloseOverlay(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.CloseOverlay,
                defStyleAttr,
                0);

        // Falls back to white when the attribute is not set.
        mFillColor = a.getColor(R.styleable.CloseOverlay_fillColor, mFillColor);

        // Recycling returns the TypedArray to the system, so it must not be read after this line.
        a.recycle();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float density = getResources().getDisplayMetrics().density;

        // StyleKit draws in a 24 by 24 unit frame, and scaling by density makes one unit one dp.
        canvas.scale(density,density);
        StyleKit.drawClosex(canvas, mFillColor);
    }
}
