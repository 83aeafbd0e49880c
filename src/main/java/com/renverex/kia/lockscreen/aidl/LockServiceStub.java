/*
 * Turns ILockService calls into binder transactions and back again. A caller gets its ILockService
 * from asInterface. In the same process that is the stub itself; otherwise it is a Proxy that
 * writes each call's arguments into a Parcel and transacts. onTransact on the receiving stub reads
 * them in the same order and calls the abstract method its subclass implements.
 */
package com.renverex.kia.lockscreen.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder side of ILockService, in the form of an AIDL stub. The launcher's service lives in
 * another process, so the theme reaches it through the proxy.
 */
public abstract class LockServiceStub extends Binder implements ILockService {
	/**
	 * Both sides write and check this token, so enforceInterface rejects a parcel meant for
	 * another interface.
	 */
	private static final String DESCRIPTOR = "com.renverex.kia.lockscreen.aidl.ILockService";
	/**
	 * Proxy and onTransact must use the same codes; user codes start at FIRST_CALL_TRANSACTION.
	 */
	static final int TRANSACTION_updateTheme = IBinder.FIRST_CALL_TRANSACTION;
	static final int TRANSACTION_getThemePackage = IBinder.FIRST_CALL_TRANSACTION + 1;

	public LockServiceStub() {
		// Registers this object under DESCRIPTOR, so queryLocalInterface finds it and in-process
		// callers skip parceling.
		attachInterface(this, DESCRIPTOR);
	}

	/** The local object when the binder is in this process, else a proxy; null for null. */
	public static ILockService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface local = obj.queryLocalInterface(DESCRIPTOR);
		if (local instanceof ILockService) {
			return (ILockService) local;
		}
		return new Proxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case TRANSACTION_updateTheme: {
			data.enforceInterface(DESCRIPTOR);
			String packageName = data.readString();
			String themePackage = data.readString();
			// Reads in the order the proxy writes: caller package, then theme package, then the
			// flag as an int, where any non-zero value counts as true.
			updateTheme(packageName, themePackage, data.readInt() != 0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_getThemePackage: {
			data.enforceInterface(DESCRIPTOR);
			String result = getThemePackage();
			// The exception marker comes before the result because the proxy reads them in that
			// order.
			reply.writeNoException();
			reply.writeString(result);
			return true;
		}
		default:
			// Other codes, such as the system's interface query, go to Binder.
			return super.onTransact(code, data, reply, flags);
		}
	}

	private static class Proxy implements ILockService {
		private final IBinder remote;

		Proxy(IBinder remote) {
			this.remote = remote;
		}

		@Override
		public IBinder asBinder() {
			return remote;
		}

		@Override
		public void updateTheme(String packageName, String themePackage, boolean apply) throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeString(packageName);
				data.writeString(themePackage);
				data.writeInt(apply ? 1 : 0);
				remote.transact(TRANSACTION_updateTheme, data, reply, 0);
				// Rethrows an exception that the remote side wrote in place of writeNoException.
				reply.readException();
			} finally {
				// Both parcels go back to the pool even when transact or readException throws.
				reply.recycle();
				data.recycle();
			}
		}

		@Override
		public String getThemePackage() throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				remote.transact(TRANSACTION_getThemePackage, data, reply, 0);
				reply.readException();
				return reply.readString();
			} finally {
				reply.recycle();
				data.recycle();
			}
		}
	}
}
