package com.ixnezo.shoushua.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row that slides left to uncover what lies behind it (e.g. a delete button). The first
 * child is the hidden layer, aligned to the right; the second child is the row on top of it.
 */
public class SwipeListLayout extends FrameLayout {

    public enum Status {
        Open, Close
    }

    public interface OnSwipeStatusListener {
        void onStatusChanged(Status status);

        void onStartCloseAnimation();

        void onStartOpenAnimation();
    }

    private Status status = Status.Close;
    private OnSwipeStatusListener listener;
    private final int touchSlop;
    private float downX, downY, startTranslation;
    private boolean dragging;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        this.listener = listener;
    }

    private View hiddenView() {
        return getChildAt(0);
    }

    private View itemView() {
        return getChildAt(1);
    }

    private int hiddenWidth() {
        View hidden = hiddenView();
        return hidden == null ? 0 : hidden.getWidth();
    }

    /** Opens or closes the row; smooth slides it, otherwise it jumps. */
    public void setStatus(Status newStatus, boolean smooth) {
        View item = itemView();
        if (item == null) {
            return;
        }
        float target = newStatus == Status.Open ? -hiddenWidth() : 0;
        if (listener != null) {
            if (newStatus == Status.Open) {
                listener.onStartOpenAnimation();
            } else {
                listener.onStartCloseAnimation();
            }
        }
        if (smooth) {
            item.animate().translationX(target).setDuration(200).start();
        } else {
            item.setTranslationX(target);
        }
        if (newStatus != status) {
            status = newStatus;
            if (listener != null) {
                listener.onStatusChanged(newStatus);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View hidden = hiddenView();
        if (hidden != null) {
            int width = hidden.getMeasuredWidth();
            int parentWidth = right - left;
            hidden.layout(parentWidth - width, 0, parentWidth, hidden.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = itemView() == null ? 0 : itemView().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View item = itemView();
        if (item == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = item.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = startTranslation + ev.getX() - downX;
                item.setTranslationX(Math.max(-hiddenWidth(), Math.min(0, x)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                boolean open = item.getTranslationX() < -hiddenWidth() / 2f;
                setStatus(open ? Status.Open : Status.Close, true);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
