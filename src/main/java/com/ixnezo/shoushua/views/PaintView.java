/*
 * Implements a freehand drawing surface. Touch events build a Path that onDraw paints live; on
 * finger up or cancel the path is drawn into an off-screen white bitmap and reset, so onDraw
 * always paints the cached bitmap first and the current stroke on top. The bitmap starts at
 * 400x200 and onSizeChanged only ever grows it, copying old content. A CallBackGes gets true when
 * a stroke starts and false when it ends; it must be set before the first touch, because
 * onTouchEvent calls it without a null check.
 */
package com.ixnezo.shoushua.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velvovik.library.util.DebugFlag;

public class PaintView extends View {


    private Paint paint;
    private Path path;
    private Bitmap cachebBitmap;
    private  Canvas cacheCanvas;
    /**
     * True while a stroke is in progress, so a repeated ACTION_DOWN does not start a second
     * stroke.
     */
    private boolean flag;
    /**
     * Last touch point; it becomes the control point of the next curve segment.
     */
    private float cur_x, cur_y;
    private CallBackGes callBack;
    private int width = 400;
    private int height = 800;

    public void setCallBack(CallBackGes callBack) {

        this.callBack = callBack;
    }

    /**
     * Returns the live bitmap itself, holding only finished strokes; onSizeChanged may swap in a
     * new bitmap, so a reference taken earlier can go stale.
     */
    public Bitmap getCachebBitmap(){

        return cachebBitmap;
    }



    public PaintView(Context context) {
        super(context);
        init();
    }

    public PaintView(Context context,int width, int height) {
        super(context);

        this.width = width;
        this.height = height;
        init();
    }


    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Sets up a 6px black anti-aliased stroke and a white cache fixed at 400x200, regardless of
     * the width and height fields.
     */
    private void init() {

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(6f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        path = new Path();
        cachebBitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cachebBitmap);
        cacheCanvas.drawColor(Color.WHITE);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DebugFlag.logBugTracer("onMeasure");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        DebugFlag.logBugTracer("widthMeasureSpec:" + widthMeasureSpec + "   heightMeasureSpec:" + heightMeasureSpec);
    }

    /**
     * Paints the cache white and restores the black stroke colour for later drawing; a stroke
     * still in progress in path is left untouched.
     */
    public void clear() {

        if (cacheCanvas != null) {

            paint.setColor(Color.WHITE);
            cacheCanvas.drawPaint(paint);
            paint.setColor(Color.BLACK);
            cacheCanvas.drawColor(Color.WHITE);
            invalidate();
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {

        DebugFlag.logBugTracer("onDraw");
        canvas.drawBitmap(cachebBitmap, 0, 0, null);
        canvas.drawPath(path, paint);


    }

    /**
     * Grows the cache to cover the view and never shrinks it. A 400x200 cache with a 1080x600 view
     * becomes 1080x600; a later 800x900 size then gives 1080x900. Old content is copied at the
     * origin onto white.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        DebugFlag.logBugTracer("onSizeChanged");
        DebugFlag.logBugTracer("w:" + w + "\t h" + h + "\toldw:" + oldw + "\toldh" + oldh);
        int curW = cachebBitmap != null ? cachebBitmap.getWidth() : 0;
        int curH = cachebBitmap != null ? cachebBitmap.getHeight() : 0;
        if (curW >= w && curH >= h) {
            return;
        }
        if (curW < w) curW = w;
        if (curH < h) curH = h;
        Bitmap newbitmap = Bitmap.createBitmap(curW, curH, Bitmap.Config.ARGB_8888);
        Canvas newCanvas = new Canvas();
        newCanvas.setBitmap(newbitmap);
        newCanvas.drawColor(Color.WHITE);
        if (cachebBitmap != null) {
            newCanvas.drawBitmap(cachebBitmap, 0, 0, null);
        }
        cachebBitmap = newbitmap;
        cacheCanvas = newCanvas;

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        DebugFlag.logBugTracer("paintView: "+"  dispatchTouchEvent ");
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Always returns true, so the view keeps receiving the MOVE and UP events of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        DebugFlag.logBugTracer("paintView: "+"  onTouchEvent ");
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: //手指按下

                DebugFlag.logBugTracer("paintView: "+"  onTouchEvent ACTION_DOWN");
                if (!flag) {
                    flag=true;
                    callBack.isFouces(true);
                    cur_x = x;
                    cur_y = y;
                    path.moveTo(cur_x, cur_y);
                }
                break;

            case MotionEvent.ACTION_MOVE: //手指滑动
                DebugFlag.logBugTracer("paintView: "+"  onTouchEvent ACTION_MOVE ");
                // The previous point is the control point and the new point is the end point,
                // which keeps the stroke continuous between events.
                path.quadTo(cur_x, cur_y, x, y);
                cur_x = x;
                cur_y = y;
                break;

            // A cancelled gesture is committed to the bitmap exactly like a lifted finger.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: //手指抬起

                DebugFlag.logBugTracer("paintView: "+"  onTouchEvent ACTION_UP ");
                flag=false;
                callBack.isFouces(false);
                // The stroke is committed to the cache before path is reset, so it stays on screen
                // through the bitmap.
                cacheCanvas.drawPath(path, paint);
                path.reset();
                break;
        }

        // Redraws after every event, including actions the switch ignores.
        invalidate(); //更新视图
        return true;
    }



}
