/*
 * Creates its single instance on the first getInstance call, under the class lock, and holds the
 * application context's Vibrator; later context arguments are ignored.
 */
package com.renverex.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * One for the process, through the system's Vibrator.
 */
public class VibrateHelper {
	private static VibrateHelper instance;
	private final Vibrator vibrator;

	private VibrateHelper(Context context) {
		vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
	}

	public static synchronized VibrateHelper getInstance(Context context) {
		if (instance == null) {
			instance = new VibrateHelper(context);
		}
		return instance;
	}

	public void vibrate(long ms) {
		vibrator.vibrate(ms);
	}
}
