/*
 * Binder interface the theme uses to set, apply or clear the launcher's lock-screen theme, and to
 * read which theme the launcher holds.
 */
package com.renverex.kia.lockscreen.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The lock-screen launcher's lock service, as the theme calls it.
 */
public interface ILockService extends IInterface {

	/** Sets the launcher's theme to themePackage (null clears it); apply puts it in use. */
	void updateTheme(String packageName, String themePackage, boolean apply) throws RemoteException;

	String getThemePackage() throws RemoteException;
}
