package com.selrelia.android.realmefaceauthsdk.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dims the camera preview outside a mask shape that subclasses build for the view's size; the
 * face has to be inside the mask.
 */
public abstract class AbstractOverlayView extends View {
    private final Path maskPath = new Path();
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AbstractOverlayView(Context context) {
        this(context, null);
    }

    public AbstractOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dimPaint.setColor(Color.argb(160, 0, 0, 0));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maskPath.reset();
        buildPath(maskPath, w, h);
        maskPath.addRect(0, 0, w, h, Path.Direction.CW);
        maskPath.setFillType(Path.FillType.EVEN_ODD);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(maskPath, dimPaint);
    }

    /** Adds the mask shape for a view of w x h to path. */
    protected abstract void buildPath(Path path, int w, int h);

    /** The mask's bounds in view coordinates. */
    public abstract Rect getMaskBounds();
}
