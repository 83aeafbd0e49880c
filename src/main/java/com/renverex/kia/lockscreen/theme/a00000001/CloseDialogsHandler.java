/*
 * Handler that broadcasts a close-system-dialogs request for every message it receives and then
 * passes a follow-up message on to the lock screen's dialogHandler.
 */
package com.renverex.kia.lockscreen.theme.a00000001;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

// Dialog close handler
class CloseDialogsHandler extends Handler {
	final ThemeLockScreen screen;

	CloseDialogsHandler(ThemeLockScreen screen) {
		this.screen = screen;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent close = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		this.screen.sendBroadcast(close);

		// The what value acts as a counter: values 0 to 4 queue what + 1, while 5 or more only
		// broadcast and queue nothing.
		if (msg.what < 5) {
			this.screen.dialogHandler.sendEmptyMessage(msg.what + 1);
		}
	}
}
