/*
 * Draws a two-stroke tick whose drawn length follows progress. startTickAnim runs progress from 0
 * to 1 through an animation that invalidates the view on every frame.
 */
package com.bb.dialog.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * The success tick: a short stroke, then a long one, drawn as the tick animation runs.
 */
public class SuccessTickView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starting at 1 means a full tick is drawn until startTickAnim is called.
     */
    private float progress = 1;

    public SuccessTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#43A047"));
        paint.setStrokeWidth(5 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startTickAnim() {
        // Reset to 0 so the tick is redrawn from nothing.
        progress = 0;
        invalidate();
        Animation tickAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                progress = interpolatedTime;
                invalidate();
            }
        };
        // Drawing takes 750 ms after a 100 ms delay.
        tickAnim.setDuration(750);
        tickAnim.setStartOffset(100);
        startAnimation(tickAnim);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        // The short stroke takes the first third of the animation, the long one the rest.
        float shortPart = Math.min(progress * 3, 1);
        // At progress 0.2 the short stroke is 60% drawn and the long one has not started. At 2/3
        // the short stroke is full and the long one half drawn, and at 1 both are full.
        float longPart = Math.max((progress - 1f / 3) * 1.5f, 0);
        // The corners are fractions of the view, running from 20%/50% down to 42%/72% and then up
        // to 80%/30%, so the tick scales with the view.
        float x0 = w * 0.2f, y0 = h * 0.5f, x1 = w * 0.42f, y1 = h * 0.72f, x2 = w * 0.8f, y2 = h * 0.3f;
        canvas.drawLine(x0, y0, x0 + (x1 - x0) * shortPart, y0 + (y1 - y0) * shortPart, paint);
        if (longPart > 0) {
            canvas.drawLine(x1, y1, x1 + (x2 - x1) * longPart, y1 + (y2 - y1) * longPart, paint);
        }
    }
}
