/*
 * Tracks the preview's link to the launcher's lock service. It stores the proxy from the binder in
 * the preview's lockService on connect and sets it to null on disconnect, and ThemePreview checks
 * that field before every call.
 */
package com.renverex.kia.lockscreen.theme.a00000001;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.renverex.kia.lockscreen.aidl.LockServiceStub;

class PreviewServiceConnection implements ServiceConnection {
	final ThemePreview preview;
	PreviewServiceConnection(ThemePreview preview) {
		this.preview = preview;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		preview.lockService = LockServiceStub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		preview.lockService = null;
	}
}
