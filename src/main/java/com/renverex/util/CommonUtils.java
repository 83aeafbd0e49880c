/*
 * Static helpers for the theme's drawing code: preference access that forwards to Utils, screen
 * size in pixels, distances between points, a hit test on Bounds, and decoding of resource
 * bitmaps.
 */
package com.renverex.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renverex.common.Utils;

public class CommonUtils {

	/** The same store as Utils.getPreference. */
	public static String getPreference(Context context, String key, String name) {
		return Utils.getPreference(context, key, name);
	}

	public static void putPreference(Context context, String key, String value, String name) {
		Utils.setPreference(context, key, value, name);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static float distance(float x1, float y1, float x2, float y2) {
		// hypot avoids overflow in the squares; distance(0, 0, 3, 4) is 5.
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}

	/** True while the two points are closer than d. */
	public static boolean isWithinDistance(float x1, float y1, float x2, float y2, int d) {
		// Strict: with d = 5, points exactly 5 apart are not within.
		return distance(x1, y1, x2, y2) < d;
	}

	public static boolean contains(Bounds bounds, float x, float y) {
		// Half-open: for a box at x 10 with width 20, x = 10 is inside and x = 30 is not.
		return x >= bounds.x && x < bounds.x + bounds.width
				&& y >= bounds.y && y < bounds.y + bounds.height;
	}

	public static Bitmap decodeBitmap(Resources res, int id) {
		return BitmapFactory.decodeResource(res, id);
	}
}
