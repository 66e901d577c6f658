/*
 * Draws one stroked circle centred in the view, with a radius that keeps the whole stroke inside
 * the view's bounds.
 */
package com.selrelia.android.realmefaceauthsdk.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring around the face area of the detection screen.
 */
public class CircleTimeView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleTimeView(Context context) {
        this(context, null);
    }

    public CircleTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 6 dp converted to pixels, e.g. 12 px at density 2.
        ringPaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.rgb(0x2e, 0x8b, 0xff));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the radius loses half the stroke width; for a 200 x
        // 300 view with a 12 px stroke the circle sits at (100, 150) with radius 100 - 6 = 94.
        float inset = ringPaint.getStrokeWidth() / 2;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - inset, ringPaint);
    }
}
