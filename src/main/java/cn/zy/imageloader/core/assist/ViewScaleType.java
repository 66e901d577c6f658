package cn.zy.imageloader.core.assist;

import android.widget.ImageView;

/**
 * Defines scale type for {@link android.widget.ImageView ImageView}.
 */
public enum ViewScaleType {

	/**
	 * 按View缩放
	 * 
	 */
	FIT_INSIDE,

	/**
	 * 按图片真实大小缩放
	 * 
	 */
	CROP;

	/** Returns {@link #FIT_INSIDE} for images views which {@link android.widget.ImageView#getScaleType() scale type} is
	 * <b>fitCenter</b>, <b>centerInside</b>, <b>fitEnd</b>, <b>fitStart</b> or <b>fitXY</b>. For another scale types returns {@link #CROP}. */
	public static ViewScaleType fromImageView(ImageView imageView) {
		// Caller must pass a non-null view. FIT_XY stretches rather than crops, so it is grouped
		// with the fit types.
		switch (imageView.getScaleType()) {

		case FIT_CENTER:
		case FIT_END:
		case FIT_START:
		case FIT_XY:
		case CENTER_INSIDE:
			return FIT_INSIDE;
		case CENTER_CROP:
		case CENTER:
		case MATRIX:
		// Any scale type not listed above also maps to CROP.
		default:
			return CROP;
		}
	}
}
