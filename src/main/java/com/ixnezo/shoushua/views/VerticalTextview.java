/*
 * Cycles the strings of a list through the two TextViews of a TextSwitcher. One Runnable, reposted
 * on a main-looper Handler every stillTime milliseconds while scrolling is on, drives the cycle.
 * startAutoScroll shows the next text at once and starts the chain; detaching from the window
 * stops it, and nothing restarts it on reattach. The slide-up animations exist only after
 * setAnimTime has been called.
 */
package com.ixnezo.shoushua.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * A one-line ticker: shows the texts of a list one after another, each sliding up out of sight as
 * the next slides in. A tap reports the index of the text shown.
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final ArrayList<String> textList = new ArrayList<String>();
    private float textSize = 14;
    private int padding = 5;
    private int textColor = 0xff000000;
    private long stillTime = 3000;
    private long animTime = 300;
    /**
     * -1 means nothing has been shown yet; the first tick moves it to 0.
     */
    private int currentIndex = -1;
    private boolean scrolling;
    private OnItemClickListener itemClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!scrolling || textList.isEmpty()) {
                return;
            }
            // Wraps around: with three texts the index runs 0, 1, 2, 0; from -1 it starts at 0.
            currentIndex = (currentIndex + 1) % textList.size();
            // TextSwitcher.setText fills the hidden child and switches to it, playing any in and
            // out animations that are set.
            VerticalTextview.super.setText(textList.get(currentIndex));
            // Reposting itself is what keeps the chain going; a new stillTime applies from this
            // post on.
            handler.postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewSwitcher builds both children through makeView as soon as the factory is set, using
        // the default style fields.
        setFactory(this);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while the index is -1, which is before the first tick or after the
                // list was replaced.
                if (itemClickListener != null && currentIndex >= 0 && currentIndex < textList.size()) {
                    itemClickListener.onItemClick(currentIndex);
                }
            }
        });
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        t.setMaxLines(1);
        style(t);
        return t;
    }

    private void style(TextView t) {
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        t.setPadding(padding, padding, padding, padding);
        t.setTextColor(textColor);
    }

    public void setTextList(ArrayList<String> titles) {
        textList.clear();
        // The strings are copied in, so later changes to the caller's list do not reach the
        // ticker.
        textList.addAll(titles);
        // The text now shown stays on screen; the next tick starts again at the first item.
        currentIndex = -1;
    }

    /** Text size in sp, padding in px and colour of the lines. */
    public void setText(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        // Only children that already exist are restyled here; makeView reads the fields for any
        // made later.
        for (int i = 0; i < getChildCount(); i++) {
            style((TextView) getChildAt(i));
        }
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    public void setAnimTime(long time) {
        animTime = time;
        // The in animation runs from one own height below to 0, and the out animation from 0 to
        // one height up, so lines leave upward.
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(animTime);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(animTime);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void startAutoScroll() {
        scrolling = true;
        // Dropping a queued tick stops a second call from running two chains at double rate.
        handler.removeCallbacks(next);
        next.run();
    }

    private void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the reposting so the Handler no longer drives a view that is off screen.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
