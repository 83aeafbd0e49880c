/*
 * The Looper passed in decides which thread runs showStep. Messages whose what is outside 0 to 4
 * fall through the switch and are dropped with no effect.
 */
package com.renverex.kia.lockscreen.theme.a00000001;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// Passes steps 0 to 4 on to the lock screen
class StepHandler extends Handler {
	final ThemeLockScreen screen;

	StepHandler(ThemeLockScreen screen, Looper looper) {
		super(looper);
		this.screen = screen;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			this.screen.showStep(this.screen, msg.what);
			break;
		}
	}
}
