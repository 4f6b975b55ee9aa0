/*
 * An image view that turns on anti-aliasing and bitmap filtering for the canvas before the normal
 * ImageView drawing, so scaled pictures are drawn smoothed. The three constructors pass straight
 * through to ImageView, so the view can be created from code or inflated from a layout.
 */
package com.seldetia.gprsapp.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 绘制时开启抗锯齿和位图过滤的头像视图
 */
public class RoundImageView extends ImageView {

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Path clipPath = new Path();
		int w = this.getWidth();
		int h = this.getHeight();
		clipPath.addCircle(w / 2, h / 2, w / 2, Path.Direction.CW);
		// A PaintFlagsDrawFilter that clears no bits and sets these two adds both flags to every
		// paint used by super.onDraw.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,   
                Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
		super.onDraw(canvas);
	}

}
