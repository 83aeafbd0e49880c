/*
 * Preview screen for this theme: it shows how the lock screen will look and lets the user toggle
 * the info and action-icon overlays, change or reset the wallpaper, share, delete the theme app,
 * or apply the theme through the launcher's lock service. The service is bound in onResume and
 * unbound in onPause, and PreviewServiceConnection fills lockService, so actions that need the
 * service do nothing while it is null. The overlay choices are stored as "true" or "false" string
 * preferences, and updateViews reads them back. PreviewBackgroundTask loads the wallpaper behind
 * loadingDialog.
 */
package com.renverex.kia.lockscreen.theme.a00000001;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.renverex.common.BaseActivity;
import com.renverex.common.LogUtil;
import com.renverex.common.Utils;
import com.renverex.kia.lockscreen.aidl.ILockService;

/**
 * Preview Activity
 */
public class ThemePreview extends BaseActivity implements View.OnClickListener {
	ILockService lockService = null;
	/**
	 * Set by the reset button so that the reset toast waits for the new background; it is cleared
	 * by whichever of updateViews or PreviewBackgroundTask shows the toast.
	 */
	boolean initPending;
	
	/**
	 * Created on the first showLoading call and reused afterwards; PreviewBackgroundTask dismisses
	 * it when it finishes.
	 */
	LoadingDialog loadingDialog;			// Loading Dialog

	private CheckBox showInfoCheck;
	private CheckBox useActionIconCheck;
	
	/**
	 * The same connection object is passed to both bindService and unbindService.
	 */
	ServiceConnection serviceConnection = new PreviewServiceConnection(this);
	/**
	 * Opens the system uninstall screen for this app's own package under request code 20000. It
	 * then tells the lock service to drop this theme by passing null as the new package. If the
	 * screen returns here, onActivityResult restores the theme.
	 */
	final void uninstall() {
		startActivityForResult(new Intent(Intent.ACTION_DELETE).setData(Uri.parse("package:" + this.getPackageName())), 20000);
		if (this.lockService == null) {
			return;
		}
		try {
			this.lockService.updateTheme(this.getPackageName(), null, false);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked: any return from the uninstall screen is logged as a
		// cancelled delete, and this package is registered as the theme again, with false as in
		// uninstall.
		if (requestCode == 20000) {
			LogUtil.d("onActivityResult:: delete cancel");
			if (this.lockService == null) {
				return;
			}
			try {
				this.lockService.updateTheme(this.getPackageName(), this.getPackageName(), false);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_inven: {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setPackage("com.renverex.kia.lockscreen.launcher");
			// Opens the launcher's inventory activity if the launcher package has a launchable
			// activity; otherwise it opens the launcher's store page. In both cases the preview
			// finishes.
			ResolveInfo resolveInfo = this.getPackageManager().resolveActivity(intent, 0);
			if (resolveInfo != null) {
				Intent newIntent = new Intent(Intent.ACTION_VIEW);
				newIntent.setClassName("com.renverex.kia.lockscreen.launcher", "com.renverex.kia.lockscreen.launcher.InvenActivity");
				newIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				this.startActivity(newIntent);
			} else {
				LogUtil.e("resolveInfo is null");
				Intent marketIntent = new Intent(Intent.ACTION_VIEW);
				marketIntent.addCategory(Intent.CATEGORY_DEFAULT);
				marketIntent.setData(Uri.parse("market://details?id=com.renverex.kia.lockscreen.launcher"));
				this.startActivity(marketIntent);
			}
			this.finish();
			break;
		}
		case R.id.btn_setlock_theme: {
			// Applies the theme only while the service is bound: it sets RESULT_OK, registers this
			// package with true, and finishes. With no service the click does nothing and the
			// preview stays open.
			if (lockService != null) {
				this.setResult(Activity.RESULT_OK);
				try {
					this.lockService.updateTheme(this.getPackageName(), this.getPackageName(), true);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				this.finish();
			}
			break;
		}
		case R.id.btn_perview_share: {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + this.getPackageName());
			intent.setType("text/plain");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			this.startActivity(Intent.createChooser(intent, Utils.getString(this, R.string.share)));
			break;
		}
		case R.id.btn_perview_del: {
			// pkgName to delete
			String pkgName = null;
			try {
				// If the intent has no extras, the call throws; the exception is logged and
				// pkgName stays null.
				pkgName = getIntent().getExtras().getString("EXTRA_THEME_PACKAGE_NAME");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// When it was not passed, it takes the package name of the
			// current theme
			if (pkgName == null && lockService != null) {
				try {
					pkgName = this.lockService.getThemePackage();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Own package asks for confirmation first
			if (pkgName != null && this.getPackageName().equals(pkgName)) {
				this.showDeleteConfirm();
			} else {
				// Any other or unknown package skips the dialog; uninstall() always targets this
				// app's own package.
				this.uninstall();
			}

			break;
		}
		// No break: the row flips the checkbox and then falls into the check_show_info case, which
		// saves the new state, so tapping the row and tapping the box end the same way.
		case R.id.touch_layout_preview_show_info: {
			showInfoCheck.setChecked(!showInfoCheck.isChecked());
		}
		case R.id.check_show_info: {
			if (showInfoCheck.isChecked()) {
				Utils.setPreference(this,"extra_show_info",  "true", null);
			} else {
				Utils.setPreference(this,"extra_show_info",  "false", null);
			}
			updateViews(true, false, false);
			break;
		}
		
		// The same fall-through as the info row: the row toggles the box, then the next case saves
		// extra_use_action_icon and refreshes the icon overlay.
		case R.id.touch_layout_preview_use_action_icon: {
			useActionIconCheck.setChecked(!useActionIconCheck.isChecked());
		}
		case R.id.check_use_action_icon: {
			if (useActionIconCheck.isChecked()) {
				Utils.setPreference(this,"extra_use_action_icon", "true", null);
			} else {
				Utils.setPreference(this,"extra_use_action_icon", "false", null);
			}
			updateViews(false, true, false);
			break;
		}
		case R.id.touch_layout_preview_change_wallpaper: {
			Intent intent = new Intent(ThemePreview.this, SelectWallpaperActivity.class);
			// When the user comes back, onResume reloads the background, so the chosen wallpaper
			// appears.
			startActivity(intent);
			break;
		}
		// Resets to the defaults: both overlays on, both preferences rewritten, and the wallpaper
		// file deleted so that PreviewBackgroundTask recreates it from lock_bg. initPending holds
		// the toast until that reload ends.
		case R.id.btn_init: {
			showInfoCheck.setChecked(true);
			useActionIconCheck.setChecked(true);
			Utils.setPreference(this, "extra_show_info", "true", null);
			Utils.setPreference(this, "extra_use_action_icon", "true", null);
			Utils.deleteFile(SelectWallpaperActivity.getWallpaperPath(this));// remove current wallpaper.
			initPending = true;
			updateViews(true, true, true);
			break;
		}
		default:
			break;
		}
	}
	// app uninstall
	public void showDeleteConfirm() {
		// Builds a non-cancelable dialog whose positive button is Cancel and whose negative button
		// is Delete, so only DeleteClickListener leads to uninstall().
		String title = Utils.getString(this, R.string.default_title);
		String cancel = Utils.getString(this, R.string.btn_cancel);
		String delete = Utils.getString(this, R.string.btn_delete);
		String message = Utils.getString(this, R.string.ask_delete_app);

		// The message TextView is looked up on the dialog that show() returns, then centered and
		// given slightly wider line spacing.
		TextView tv = (TextView) new AlertDialog.Builder(this)
				.setCancelable(false)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(cancel, new CancelClickListener(this))
				.setNegativeButton(delete, new DeleteClickListener(this))
				.show()
				.findViewById(android.R.id.message);
		tv.setGravity(Gravity.CENTER);
		tv.setLineSpacing(1, 1.1f);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview);

		findViewById(R.id.menu_inven).setOnClickListener(this);
		findViewById(R.id.btn_setlock_theme).setOnClickListener(this);
		findViewById(R.id.btn_perview_share).setOnClickListener(this);
		findViewById(R.id.btn_perview_del).setOnClickListener(this);
		findViewById(R.id.touch_layout_preview_show_info).setOnClickListener(this);
		findViewById(R.id.touch_layout_preview_change_wallpaper).setOnClickListener(this);
		findViewById(R.id.touch_layout_preview_use_action_icon).setOnClickListener(this);
		findViewById(R.id.btn_init).setOnClickListener(this);
		
		showInfoCheck = (CheckBox) findViewById(R.id.check_show_info);
		showInfoCheck.setOnClickListener(this);
		String value = Utils.getPreference(this, "extra_show_info", null);
		// A missing or empty preference counts as "true" and is written back, so updateViews later
		// finds a stored value.
		if (value == null || "".equals(value)) {
			value = "true";
			Utils.setPreference(this, "extra_show_info", "true", null);
		}
		showInfoCheck.setChecked("true".equals(value));
		
		useActionIconCheck = (CheckBox) findViewById(R.id.check_use_action_icon);
		useActionIconCheck.setOnClickListener(this);
		value = Utils.getPreference(this, "extra_use_action_icon", null);
		
		if (value == null || "".equals(value)) {
			value = "true";
			Utils.setPreference(this, "extra_use_action_icon", "true", null);
		}
		useActionIconCheck.setChecked("true".equals(value));
		
		// Applies both overlays and starts the first wallpaper load; onResume runs right after and
		// starts another load.
		updateViews(true, true, true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the bind in onResume, so the binding lasts only while the preview is in the
		// foreground.
		unbindService(serviceConnection);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent it = new Intent();
		// The launcher's lock service declares this action; a service intent must name its package.
		it.setAction("com.renverex.kia.lockscreen.aidl");
		it.setPackage("com.renverex.kia.lockscreen.launcher");
		bindService(it, serviceConnection, Context.BIND_AUTO_CREATE);
		// Reloads only the background, which picks up a wallpaper chosen in
		// SelectWallpaperActivity.
		updateViews(false, false, true);
	}

	/**
	 * info and icon set the visibility of the time and quick-action images from their preferences
	 * (any value other than "true" hides them), and back reloads the wallpaper.
	 */
	private void updateViews(boolean info, boolean icon, boolean back) {
		if (info) {// show info
			String visibleInfo = Utils.getPreference(this, "extra_show_info", null);
			findViewById(R.id.iv_preview_time).setVisibility("true".equals(visibleInfo) ? View.VISIBLE : View.GONE);
		}
		if (icon) {// use action icons
			String visibleIcon = Utils.getPreference(this, "extra_use_action_icon", null);
			findViewById(R.id.iv_preview_quick).setVisibility("true".equals(visibleIcon) ? View.VISIBLE : View.GONE);
		}
		// When a reload starts, PreviewBackgroundTask shows the pending reset toast; otherwise it
		// is shown right away.
		if (back) {
			showLoading();
		} else {
			if(initPending) {
				initPending = false;
				Toast.makeText(this, R.string.alert_init, Toast.LENGTH_SHORT).show();
			}
		}
	}
	private void showLoading() {
		// The dialog is created once and kept; an open one is dismissed and shown again rather
		// than a second one added. Each call starts a new PreviewBackgroundTask, which dismisses
		// the dialog when it finishes.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.show(this, "", "");
		}
		loadingDialog.show();
		new PreviewBackgroundTask(this).execute();
	}

}
