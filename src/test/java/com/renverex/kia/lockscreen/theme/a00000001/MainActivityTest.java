/*
 * Runs MainActivity under Robolectric both with and without the launcher registered through Host.
 * With the launcher, the activity must start ThemePreview and finish. Without it, the dialog must
 * show the need_launcher message, and each button must both call System.exit and finish; the store
 * button must first open the launcher's store page.
 */
package com.renverex.kia.lockscreen.theme.a00000001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.renverex.kia.lockscreen.launcher.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void withTheLauncherItOpensThePreview() {
		Host.installLauncher();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertEquals(ThemePreview.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void withoutTheLauncherTheStoreButtonOpensItsPage() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(R.string.need_launcher), shadowOf(dialog).getMessage().toString());

		// The store button is expected to start the store intent before it exits.
		assertTrue(clickExits(dialog, AlertDialog.BUTTON_POSITIVE));
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=com.renverex.kia.lockscreen.launcher"), store.getData());
		assertTrue(main.isFinishing());
	}

	@Test
	public void withoutTheLauncherTheExitButtonFinishes() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertTrue(clickExits(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE));
		assertTrue(main.isFinishing());
	}

	/** Clicks the button and tells whether it called System.exit, which is held off. */
	@SuppressWarnings("removal")
	private static boolean clickExits(AlertDialog dialog, int button) {
		// An array, so the anonymous SecurityManager can set the flag from inside checkExit.
		boolean[] exited = {false};
		SecurityManager old = System.getSecurityManager();
		// checkExit records the call and throws, so System.exit hands control back to the test as
		// a SecurityException; checkPermission allows everything else, including putting the old
		// manager back.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				exited[0] = true;
				throw new SecurityException("exit held off");
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			dialog.getButton(button).performClick();
			// Runs any work the click posted to the main looper, where the exit may happen.
			ShadowLooper.idleMainLooper();
		} catch (SecurityException e) {
			// the exit, held off
		} finally {
			// Restored in finally, so the blocking manager never outlives this call.
			System.setSecurityManager(old);
		}
		return exited[0];
	}
}
