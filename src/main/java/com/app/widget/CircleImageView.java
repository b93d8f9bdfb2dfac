/*
 * ImageView drawn as a circle. onDraw clips the normal image drawing to the largest centred
 * circle, then strokes an optional border on top. setBorder sets padding so the image sits inside
 * the ring.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片，可加一圈边框
 */
public class CircleImageView extends ImageView {
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clipPath = new Path();
	private int borderWidth;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.LTGRAY);
	}

	/**
	 * @param width 边框宽度（像素）
	 * @param padding 图片与边框之间的间距（像素）
	 */
	public void setBorder(int width, int padding) {
		borderWidth = width;
		borderPaint.setStrokeWidth(width);
		// Padding of width plus gap on every side keeps the image clear of the ring; for example
		// width 4 and padding 2 give 6 px.
		setPadding(width + padding, width + padding, width + padding, width + padding);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is half the shorter side; for example 100 x 80 gives centre (50, 40) and
		// radius 40.
		float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
		clipPath.reset();
		clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
		if (borderWidth > 0) {
			// A stroke is centred on its path, so shrinking the radius by half the width keeps the
			// ring inside the clip. Width 4 on radius 40 draws at 38, covering 36 to 40.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}
}
