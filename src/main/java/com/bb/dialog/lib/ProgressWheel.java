/*
 * A view that draws a 100-degree arc. Once spin is called, it redraws itself on every animation
 * frame and advances the arc by the elapsed time.
 */
package com.bb.dialog.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc.
 */
public class ProgressWheel extends View {

    /**
     * At this speed a 16 ms frame moves the arc 16 × 270 / 1000 = 4.32 degrees.
     */
    private static final float DEGREES_PER_SECOND = 270;
    private static final float ARC_DEGREES        = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean spinning;
    private float   angle;
    private long    lastDrawTime;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#1E88E5"));
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 6 dp converted to pixels, for example 18 px at density 3.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void spin() {
        spinning = true;
        // Resetting the time mark here keeps the first frame from jumping by all the time passed
        // since construction.
        lastDrawTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public boolean isSpinning() {
        return spinning;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (spinning) {
            long now = SystemClock.uptimeMillis();
            // Rotation follows elapsed time, not frame count, so a slow frame turns further; % 360
            // keeps the angle within one turn.
            angle = (angle + (now - lastDrawTime) * DEGREES_PER_SECOND / 1000) % 360;
            lastDrawTime = now;
        }
        // Insetting by half the stroke keeps the whole stroke inside the view's edges.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Canvas angles start at 3 o'clock, so angle - 90 puts angle 0 at 12 o'clock.
        canvas.drawArc(bounds, angle - 90, ARC_DEGREES, false, paint);
        // Requesting the next frame only while spinning is what keeps the redraw loop going.
        if (spinning) {
            postInvalidateOnAnimation();
        }
    }
}
