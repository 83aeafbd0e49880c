/*
 * Decides at start whether the lock-screen launcher is installed by asking the package manager for
 * its launcher activity. If it is found, the activity opens ThemePreview and finishes; otherwise
 * it shows a dialog whose buttons lead to the store or to exit.
 */
package com.renverex.kia.lockscreen.theme.a00000001;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.renverex.common.BaseActivity;

/**
 * The launcher icon's screen. With the lock-screen launcher installed it opens the preview;
 * otherwise it asks for the launcher from the store.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent launcher = new Intent(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		launcher.setPackage("com.renverex.kia.lockscreen.launcher");
		if (getPackageManager().resolveActivity(launcher, 0) != null) {
			startActivity(new Intent(this, ThemePreview.class));
			finish();
			return;
		}
		// Not cancelable, so the back key cannot dismiss the dialog and the user must pick a
		// button.
		new AlertDialog.Builder(this)
				.setCancelable(false)
				.setTitle(R.string.default_title)
				.setMessage(R.string.need_launcher)
				.setPositiveButton(R.string.btn_market, new MarketClickListener(this))
				.setNegativeButton(R.string.btn_exit, new ExitClickListener(this))
				.show();
	}
}
