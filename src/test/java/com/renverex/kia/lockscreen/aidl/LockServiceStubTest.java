/*
 * Checks that ILockService calls survive the round trip through the Proxy and a parcel. The
 * service's queryLocalInterface is made to return null, so asInterface must build a Proxy. Each
 * call then passes through transact and onTransact before it reaches the service's fields. A null
 * theme and a false flag are checked as well.
 */
package com.renverex.kia.lockscreen.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.IInterface;

import com.renverex.kia.lockscreen.launcher.LockServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockServiceStubTest {

	@Test
	public void callsFromAnotherProcessGoThroughTheProxy() throws Exception {
		LockServiceStandIn service = new LockServiceStandIn() {
			@Override
			public IInterface queryLocalInterface(String descriptor) {
				return null; // as for a binder of another process
			}
		};
		ILockService proxy = LockServiceStub.asInterface(service);
		assertFalse(proxy instanceof LockServiceStub);

		proxy.updateTheme("caller", "com.example.theme", true);
		assertEquals("com.example.theme", service.themePackage);
		assertTrue(service.applied);
		assertEquals("com.example.theme", proxy.getThemePackage());

		proxy.updateTheme("caller", null, false);
		assertNull(proxy.getThemePackage());
		assertFalse(service.applied);
	}
}
