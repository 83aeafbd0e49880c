/*
 * Connects the lock screen to the launcher's lock service. On connect it wraps the binder in a
 * proxy and stores it in the screen's lockService; on disconnect it sets that field back to null,
 * so callers must check it before use.
 */
package com.renverex.kia.lockscreen.theme.a00000001;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.renverex.kia.lockscreen.aidl.LockServiceStub;

// Lock Screen Service Connection
class LockServiceConnection implements ServiceConnection {
	final ThemeLockScreen screen;

	LockServiceConnection(ThemeLockScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		screen.lockService = LockServiceStub
				.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		screen.lockService = null;
	}
}
