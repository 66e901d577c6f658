/*
 * Draws the liveness overlay's mask as one rectangle inset from the view edges and reports that
 * rectangle's whole-pixel bounds. buildPath stores the rectangle in mRectF, and getMaskBounds
 * rounds it, so the bounds are empty until a path has been built.
 */
package com.selrelia.android.realmefaceauthsdk.views.widget;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class SilentLivenessOverlayView extends AbstractOverlayView {

  private RectF mRectF = new RectF();

  public SilentLivenessOverlayView(Context context) {
    super(context);
  }

  public SilentLivenessOverlayView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public SilentLivenessOverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void buildPath(@NonNull Path path, int w, int h) {

    // For w=1000 and h=2000 this gives left 100, top 200, right 900 and bottom 1600.
    mRectF.set(w * 0.1f, h * 0.1f, w * 0.9f, h * 0.8f);
    path.addRect(mRectF, Path.Direction.CCW);
  }

  @Override public Rect getMaskBounds() {
    Rect rect = new Rect();
    mRectF.round(rect);
    return rect;
  }

}
