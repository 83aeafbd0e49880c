/*
 * Repaints in a burst: each message invalidates the view and, while what is below 10, posts what +
 * 1, so one message 0 yields eleven invalidations.
 */
package com.renverex.kia.lockscreen.theme.surfaceview;

import android.os.Handler;
import android.os.Message;

/**
 * 重绘 Handler
 */
class RedrawHandler extends Handler {
	
	final ThemeView view;
	
	RedrawHandler(ThemeView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			view.invalidate();
			if (msg.what < 10) {
				view.redrawHandler.sendEmptyMessage(msg.what + 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
};
