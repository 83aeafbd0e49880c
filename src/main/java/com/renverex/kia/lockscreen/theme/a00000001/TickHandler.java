/*
 * Each message refreshes the lock screen's time and posts message 0 to the screen's tickHandler
 * again a second later, so once started it keeps going until its messages are removed from the
 * queue.
 */
package com.renverex.kia.lockscreen.theme.a00000001;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// Refresh every second
class TickHandler extends Handler {
	final ThemeLockScreen screen;

	@Override
	public void handleMessage(Message msg) {
		this.screen.refreshTime();
		// call again within 1000ms
		this.screen.tickHandler.sendEmptyMessageDelayed(0, 1000);
	}

	TickHandler(ThemeLockScreen screen, Looper looper) {
		super(looper);
		this.screen = screen;
	}
}
