/*
 * Draws a vector close cross scaled into a target rectangle. resizingBehaviorApply works out where
 * the 24 by 24 source frame lands inside the target for a given ResizingBehavior. drawClosex
 * translates and scales the canvas to that rectangle, rebuilds the cross path in source units and
 * fills it. The Paint, Path and rectangles are static and shared by all calls.
 */
package com.obrevel.liveos.components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class StyleKit {

    public static void drawClosex(Canvas canvas, int color) {
        // The target equals the source frame, so the cross is drawn at its natural 24 by 24 size
        // at the origin with no resizing.
        drawClosex(canvas, new RectF(0, 0, CacheForClosex.originalFrame.width(), CacheForClosex.originalFrame.height()), ResizingBehavior.AspectFit, color);
    }

    public static void resizingBehaviorApply(ResizingBehavior behavior, RectF initialRect, RectF targetRect, RectF result) {
        // Equal rectangles copy through unchanged. A null target reaches equals(null) first, which
        // returns false, and the null check then copies the source.
        if (initialRect.equals(targetRect) || targetRect == null) {
            result.set(initialRect);
        } else {
            if (behavior == ResizingBehavior.Stretch) {
                result.set(targetRect);
            } else {
                // Per-axis ratios of target to source: a 24x24 source into a 48x96 target gives
                // xRatio 2 and yRatio 4.
                float xRatio = (float) Math.abs(targetRect.width() / initialRect.width());
                float yRatio = (float) Math.abs(targetRect.height() / initialRect.height());
                float scaleRatio = 0.0f;

                switch (behavior) {
                    case AspectFit:
                        // AspectFit takes the smaller ratio so the whole shape fits (2, giving
                        // 48x48). AspectFill takes the larger one so the shape covers the target
                        // (4, giving 96x96, which spills past the width).
                        scaleRatio = Math.min(xRatio, yRatio);
                        break;
                    case AspectFill:
                        scaleRatio = Math.max(xRatio, yRatio);
                        break;
                    case Center:
                        scaleRatio =  1.0f;
                        break;

                }

                float scaledWidth = Math.abs(initialRect.width() * scaleRatio);
                float scaledHeight =  Math.abs(initialRect.height() * scaleRatio);

                // The scaled rectangle is centered on the target, so the 48x48 result in a 48x96
                // target at the origin spans x 0..48 and y 24..72.
                float x = targetRect.centerX() - scaledWidth / 2;
                float y = targetRect.centerY() - scaledHeight / 2;

                result.set(x, y, targetRect.centerX() + scaledWidth / 2, targetRect.centerY() + scaledHeight / 2);
            }

        }
    }

    public static void drawClosex(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int fillColor) {
        Paint paint = CacheForClosex.paint;

        // save and restore wrap the translate and scale, so the caller's canvas transform is
        // unchanged afterwards.
        canvas.save();

        RectF resizedFrame = CacheForClosex.resizedFrame;
        resizingBehaviorApply(resizing, CacheForClosex.originalFrame, targetFrame, resizedFrame);
        canvas.translate(resizedFrame.left, resizedFrame.top);
        // Maps source units onto the resized rectangle. The scale is uniform except with Stretch,
        // where the target's aspect ratio is used as is.
        canvas.scale(resizedFrame.width() / CacheForClosex.originalFrame.width(), resizedFrame.height() / CacheForClosex.originalFrame.height());

        RectF bezierRect = CacheForClosex.bezierRect;
        bezierRect.set(0, 0, CacheForClosex.originalFrame.width(), CacheForClosex.originalFrame.height());
        Path bezierPath = CacheForClosex.bezierPath;
        bezierPath.reset();
        // The X is traced as one closed 12-vertex polygon. Each arm ends in a 2.4-unit step along
        // an edge, and the arms meet at the inner corners around (12, 12).
        bezierPath.moveTo(24, 2.4f);
        bezierPath.lineTo(21.6f, 0);
        bezierPath.lineTo(12, 9.6f);
        bezierPath.lineTo(2.4f, 0);
        bezierPath.lineTo(0, 2.4f);
        bezierPath.lineTo(9.6f, 12);
        bezierPath.lineTo(0, 21.6f);
        bezierPath.lineTo(2.4f, 24);
        bezierPath.lineTo(12, 14.4f);
        bezierPath.lineTo(21.6f, 24);
        bezierPath.lineTo(24, 21.6f);
        bezierPath.lineTo(14.4f, 12);
        bezierPath.lineTo(24, 2.4f);
        bezierPath.close();
        // The Paint is shared, so reset clears whatever an earlier call left on it.
        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // The outline never crosses itself, so the even-odd rule fills the same area as the
        // default rule.
        bezierPath.setFillType(Path.FillType.EVEN_ODD);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawPath(bezierPath, paint);

        canvas.restore();

    }

    /**
     * How resizingBehaviorApply places the source frame in the target: scale to fit inside, scale
     * to cover, take the target rectangle as is, or keep the original size and center it.
     */
    public enum ResizingBehavior {
        AspectFit,
        AspectFill,
        Stretch,
        Center;
    }

    /**
     * Drawing objects are created once and reused on every draw rather than allocated per call.
     * originalFrame is the 24 by 24 design space that the path coordinates use.
     */
    private static class CacheForClosex {
        private static Paint paint = new Paint();
        private static RectF originalFrame = new RectF(0, 0, 24, 24);
        private static RectF resizedFrame = new RectF();
        private static RectF bezierRect = new RectF();
        private static Path bezierPath = new Path();
    }
}
