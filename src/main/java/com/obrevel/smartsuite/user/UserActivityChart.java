package com.obrevel.smartsuite.user;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Activity wheel: a ring split into a sitting arc and a standing arc in proportion to the times
 * given to refreshActivityChart. With no time recorded only the grey track is drawn.
 */
public class UserActivityChart extends View {

    /**
     * Colors are ARGB with full alpha, so the arcs are opaque.
     */
    private static final int TRACK_COLOR = 0xFFE0E0E0;
    private static final int SIT_COLOR = 0xFF4A90E2;
    private static final int STAND_COLOR = 0xFF7ED321;

    /**
     * Ring thickness as a share of the smaller side of the view.
     */
    private static final float STROKE_FRACTION = 0.12f;

    /**
     * Arcs start at the top of the ring and run clockwise.
     */
    private static final float START_ANGLE = -90f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint standPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();

    /**
     * Never negative, because refreshActivityChart clamps both values.
     */
    private int sitTime = 0;
    private int standTime = 0;

    public UserActivityChart(Context context) {
        this(context, null);
    }

    public UserActivityChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserActivityChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(trackPaint, TRACK_COLOR);
        initPaint(sitPaint, SIT_COLOR);
        initPaint(standPaint, STAND_COLOR);
    }

    /**
     * Takes the sitting and standing times (in any one unit, here seconds) and redraws the split;
     * negative values count as 0.
     */
    public void refreshActivityChart(int sit, int stand) {
        this.sitTime = Math.max(0, sit);
        this.standTime = Math.max(0, stand);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        // Skips drawing before layout or when padding leaves no room, which also avoids a
        // zero-width stroke and inverted bounds.
        if (size <= 0) {
            return;
        }

        // A 200 px square view gives a 24 px stroke and bounds of 176 px, inset 12 px on each
        // side.
        float strokeWidth = size * STROKE_FRACTION;
        trackPaint.setStrokeWidth(strokeWidth);
        sitPaint.setStrokeWidth(strokeWidth);
        standPaint.setStrokeWidth(strokeWidth);

        // The ring is centred in the padded area; half the stroke is kept inside the bounds.
        float left = getPaddingLeft() + (width - size) / 2f + strokeWidth / 2f;
        float top = getPaddingTop() + (height - size) / 2f + strokeWidth / 2f;
        ringBounds.set(left, top, left + size - strokeWidth, top + size - strokeWidth);

        canvas.drawArc(ringBounds, 0f, 360f, false, trackPaint);

        // Summed as long so two large int times cannot overflow the total.
        long total = (long) sitTime + standTime;
        if (total == 0) {
            return;
        }

        // For 2 hours sitting and 1 hour standing, the sitting arc is 240 degrees and the standing
        // arc the remaining 120.
        float sitSweep = 360f * sitTime / total;
        // Taking the remainder keeps the two arcs meeting exactly at 360 degrees.
        float standSweep = 360f - sitSweep;
        if (sitSweep > 0f) {
            canvas.drawArc(ringBounds, START_ANGLE, sitSweep, false, sitPaint);
        }
        // The standTime check keeps float rounding from drawing a sliver when there is no standing
        // time.
        if (standSweep > 0f && standTime > 0) {
            canvas.drawArc(ringBounds, START_ANGLE + sitSweep, standSweep, false, standPaint);
        }
    }

    /**
     * Stroke style, with useCenter false in drawArc, gives a ring rather than a filled wedge.
     */
    private void initPaint(Paint paint, int color) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
    }
}
