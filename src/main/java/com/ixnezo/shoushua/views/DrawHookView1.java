package com.ixnezo.shoushua.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle with a tick in it (the "done" mark of a bill), drawn in the colour set in {@link #color}.
 */
public class DrawHookView1 extends View {

    /** Colour of the circle and the tick; shared by every instance. */
    public static int color = Color.GREEN;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawHookView1(Context context) {
        super(context);
    }

    public DrawHookView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float stroke = size / 12f;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = size / 2f - stroke;
        canvas.drawCircle(cx, cy, r, paint);
        Path tick = new Path();
        tick.moveTo(cx - r * 0.5f, cy);
        tick.lineTo(cx - r * 0.1f, cy + r * 0.4f);
        tick.lineTo(cx + r * 0.5f, cy - r * 0.35f);
        canvas.drawPath(tick, paint);
    }
}
