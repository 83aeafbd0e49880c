/*
 * Checks ThemePreview's buttons and options against the service object that Host connects before
 * every test. start builds a fully set-up preview and lets Host finish its background tasks. The
 * static helpers read the colour the wallpaper view shows, the bundled lock_bg colour and saved
 * solid images, and SelectWallpaperActivityTest uses them too. Each test clicks one control, then
 * checks the service fields, started intents, preferences, dialogs, toasts or finishing.
 */
package com.renverex.kia.lockscreen.theme.a00000001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import com.renverex.common.Utils;
import com.renverex.kia.lockscreen.launcher.Host;
import com.renverex.kia.lockscreen.launcher.LockServiceStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemePreviewTest {
	private static final String PACKAGE = "com.renverex.kia.lockscreen.theme.a00000001";
	private LockServiceStandIn service;

	@Before
	public void connect() {
		// A new service for each test; its themePackage starts null, which
		// applyDoesNothingUntilTheServiceIsBound relies on.
		service = Host.connectLockService();
	}

	static ThemePreview start(Intent intent) throws InterruptedException {
		ThemePreview preview = Robolectric.buildActivity(ThemePreview.class, intent).setup().get();
		// Waits for the loading work, so the wallpaper and options are in place before the test
		// acts.
		Host.finishBackgroundTasks();
		return preview;
	}

	/** The colour the wallpaper view shows. */
	static int wallpaperColor(ThemePreview preview) {
		// Pixel (0, 0) of the background bitmap, compared with the same pixel of the expected
		// image.
		return ((BitmapDrawable) preview.findViewById(R.id.iv_preview_back).getBackground()).getBitmap().getPixel(0, 0);
	}

	static int lockBgColor() {
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.lock_bg).getPixel(0, 0);
	}

	/** Saves a small image of one colour at path. */
	static void saveSolid(int color, String path) throws IOException {
		// 4 x 4 is enough for a one-colour image, and saveBitmap writes it the same way the picker
		// does.
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		SelectWallpaperActivity.saveBitmap(bitmap, path);
	}

	private static boolean checked(Activity activity, int id) {
		return ((CheckBox) activity.findViewById(id)).isChecked();
	}

	@Test
	public void openingShowsLoadingThenBundledWallpaperAndSetsUnsetOptions() throws Exception {
		ThemePreview preview = Robolectric.buildActivity(ThemePreview.class).setup().get();
		// The loading dialog shows before the background work runs and must be gone after it.
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
		Host.finishBackgroundTasks();

		assertFalse(preview.loadingDialog.isShowing());
		assertTrue(new File(SelectWallpaperActivity.getWallpaperPath(preview)).exists());
		assertEquals(lockBgColor(), wallpaperColor(preview));
		assertTrue(checked(preview, R.id.check_show_info));
		assertTrue(checked(preview, R.id.check_use_action_icon));
		// Unset options are written as the string true, not just shown checked.
		assertEquals("true", Utils.getPreference(preview, "extra_show_info", null));
		assertEquals("true", Utils.getPreference(preview, "extra_use_action_icon", null));
	}

	@Test
	public void applySetsThisThemeInTheServiceAndFinishesOk() throws Exception {
		ThemePreview preview = start(null);
		// With the service bound, apply must name this package with apply set, then finish with
		// RESULT_OK.
		preview.findViewById(R.id.btn_setlock_theme).performClick();

		assertEquals(PACKAGE, service.themePackage);
		assertTrue(service.applied);
		assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
		assertTrue(preview.isFinishing());
	}

	@Test
	public void applyDoesNothingUntilTheServiceIsBound() throws Exception {
		// Only created, not started or resumed; apply must leave the service untouched and the
		// preview open.
		ThemePreview preview = Robolectric.buildActivity(ThemePreview.class).create().get();
		preview.findViewById(R.id.btn_setlock_theme).performClick();

		assertNull(service.themePackage);
		assertFalse(preview.isFinishing());
	}

	@Test
	public void shareOffersTheStoreAddress() throws Exception {
		ThemePreview preview = start(null);
		preview.findViewById(R.id.btn_perview_share).performClick();

		// The share button wraps an ACTION_SEND text intent in a chooser; the text is this
		// package's store address.
		Intent chooser = shadowOf(preview).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void deleteOfTheCurrentThemeConfirmsUninstallsAndRestoresOnReturn() throws Exception {
		// This package is set as the launcher's current theme before the preview opens.
		service.themePackage = PACKAGE;
		ThemePreview preview = start(null);
		preview.findViewById(R.id.btn_perview_del).performClick();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(preview.getString(R.string.ask_delete_app), shadowOf(dialog).getMessage().toString());
		// The negative button is the one that goes on to uninstall; the positive one only closes
		// the dialog.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();

		assertFalse(dialog.isShowing());
		Intent uninstall = shadowOf(preview).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals(Uri.parse("package:" + PACKAGE), uninstall.getData());
		// The theme is cleared in the service before the uninstall screen returns.
		assertNull(service.themePackage);

		// A cancelled uninstall must put this package back as the theme, without applying it.
		shadowOf(preview).receiveResult(uninstall, Activity.RESULT_CANCELED, null);
		assertEquals(PACKAGE, service.themePackage);
		assertFalse(service.applied);
	}

	@Test
	public void cancelOnlyClosesTheDeleteDialog() throws Exception {
		// Here the package to delete comes from EXTRA_THEME_PACKAGE_NAME rather than from the
		// service.
		ThemePreview preview = start(new Intent().putExtra("EXTRA_THEME_PACKAGE_NAME", PACKAGE));
		preview.findViewById(R.id.btn_perview_del).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		assertFalse(dialog.isShowing());
		assertNull(shadowOf(preview).getNextStartedActivity());
		assertFalse(preview.isFinishing());
	}

	@Test
	public void deleteOfAnotherPackageGoesStraightToUninstall() throws Exception {
		ThemePreview preview = start(new Intent().putExtra("EXTRA_THEME_PACKAGE_NAME", "com.example.other"));
		preview.findViewById(R.id.btn_perview_del).performClick();

		// Another package gets no confirmation dialog at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(Intent.ACTION_DELETE, shadowOf(preview).getNextStartedActivity().getAction());
	}

	/** A tap on the row flips the box off, a tap on the box flips it back on. */
	private static void assertOptionToggles(ThemePreview preview, int row, int box, String key, int view) {
		// Callers start with the option checked, so the row tap turns it off.
		preview.findViewById(row).performClick();
		assertFalse(checked(preview, box));
		assertEquals("false", Utils.getPreference(preview, key, null));
		// The preview view tied to the option hides and shows along with it.
		assertEquals(View.GONE, preview.findViewById(view).getVisibility());

		preview.findViewById(box).performClick();
		assertTrue(checked(preview, box));
		assertEquals("true", Utils.getPreference(preview, key, null));
		assertEquals(View.VISIBLE, preview.findViewById(view).getVisibility());
	}

	@Test
	public void showInfoToggles() throws Exception {
		assertOptionToggles(start(null), R.id.touch_layout_preview_show_info, R.id.check_show_info,
				"extra_show_info", R.id.iv_preview_time);
	}

	@Test
	public void actionIconsToggle() throws Exception {
		assertOptionToggles(start(null), R.id.touch_layout_preview_use_action_icon, R.id.check_use_action_icon,
				"extra_use_action_icon", R.id.iv_preview_quick);
	}

	@Test
	public void resetRestoresOptionsAndBundledWallpaperThenToastsOnce() throws Exception {
		// Both options are stored as false before the preview opens, so reset has something to
		// restore.
		Utils.setPreference(RuntimeEnvironment.getApplication(), "extra_show_info", "false", null);
		Utils.setPreference(RuntimeEnvironment.getApplication(), "extra_use_action_icon", "false", null);
		ThemePreview preview = start(null);
		assertFalse(checked(preview, R.id.check_show_info));
		assertEquals(View.GONE, preview.findViewById(R.id.iv_preview_quick).getVisibility());
		String path = SelectWallpaperActivity.getWallpaperPath(preview);
		// A red wallpaper replaces the bundled one, so the reset's effect on the file can be seen.
		saveSolid(Color.RED, path);

		preview.findViewById(R.id.btn_init).performClick();
		assertTrue(checked(preview, R.id.check_show_info));
		assertTrue(checked(preview, R.id.check_use_action_icon));
		assertEquals("true", Utils.getPreference(preview, "extra_show_info", null));
		assertEquals("true", Utils.getPreference(preview, "extra_use_action_icon", null));
		// Options reset at once on the click; the wallpaper restore and its toast wait for the
		// background task.
		assertEquals(0, ShadowToast.shownToastCount());

		Host.finishBackgroundTasks();
		// Exactly one toast, with the alert_init text, once the task finishes.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(preview.getString(R.string.alert_init), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(path).exists());
		assertEquals(lockBgColor(), wallpaperColor(preview));
	}

	@Test
	public void inventoryOpensTheLauncherWhenInstalled() throws Exception {
		// Registers the launcher package with the test host.
		Host.installLauncher();
		ThemePreview preview = start(null);
		preview.findViewById(R.id.menu_inven).performClick();

		// The inventory menu must open the launcher's InvenActivity and close the preview.
		assertEquals("com.renverex.kia.lockscreen.launcher.InvenActivity",
				shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
		assertTrue(preview.isFinishing());
	}

	@Test
	public void inventoryOpensTheStoreWithoutTheLauncher() throws Exception {
		ThemePreview preview = start(null);
		preview.findViewById(R.id.menu_inven).performClick();

		// Without the launcher, the same menu opens the launcher's store page and still finishes.
		assertEquals(Uri.parse("market://details?id=com.renverex.kia.lockscreen.launcher"),
				shadowOf(preview).getNextStartedActivity().getData());
		assertTrue(preview.isFinishing());
	}
}
