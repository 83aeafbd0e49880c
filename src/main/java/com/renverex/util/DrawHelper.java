/*
 * Wraps Canvas calls for the theme's views: bitmaps placed by gravity flags, and rectangles, arcs
 * and ovals drawn with one shared Paint. Each shape call first sets that Paint's colour, style and
 * stroke, so nothing carries over from one call to the next.
 */
package com.renverex.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class DrawHelper {
	private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Draws the bitmap anchored at (x, y) by the flags DragIcon reads: 2 right edge, 0x20
	 * horizontal center, 8 bottom edge, 0x10 vertical center. paint may be null.
	 */
	public void drawBitmap(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint, int gravity) {
		if ((gravity & 2) != 0) {
			// The right-edge flag wins when both horizontal flags are set. A 40 px wide bitmap at
			// x 100 starts at 60, or at 80 with only 0x20.
			x -= bitmap.getWidth();
		} else if ((gravity & 0x20) != 0) {
			x -= bitmap.getWidth() * 0.5f;
		}
		if ((gravity & 8) != 0) {
			// The same rule holds vertically: 8 wins over 0x10.
			y -= bitmap.getHeight();
		} else if ((gravity & 0x10) != 0) {
			y -= bitmap.getHeight() * 0.5f;
		}
		canvas.drawBitmap(bitmap, x, y, paint);
	}

	public void drawRect(Canvas canvas, float x, float y, int width, int height, int color, int stroke) {
		// Always an outline, never filled.
		canvas.drawRect(x, y, x + width, y + height, shapePaint(color, false, stroke));
	}

	public void drawArc(Canvas canvas, RectF oval, float startAngle, float sweepAngle,
			boolean useCenter, int color, boolean fill) {
		canvas.drawArc(oval, startAngle, sweepAngle, useCenter, shapePaint(color, fill, 1));
	}

	public void drawOval(Canvas canvas, float x, float y, float width, float height, int color) {
		// Always filled, so the stroke width of 1 has no effect.
		canvas.drawOval(new RectF(x, y, x + width, y + height), shapePaint(color, true, 1));
	}

	private Paint shapePaint(int color, boolean fill, int stroke) {
		shapePaint.setColor(color);
		shapePaint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
		shapePaint.setStrokeWidth(stroke);
		return shapePaint;
	}
}
