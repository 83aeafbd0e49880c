/*
 * Dialog button listener whose click only dismisses its dialog; the delete confirmation uses it so
 * that choosing Cancel leaves the theme app installed.
 */
package com.renverex.kia.lockscreen.theme.a00000001;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final ThemePreview preview;
	CancelClickListener(ThemePreview preview) {
		this.preview = preview;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cancel
		dialog.dismiss();
	}
}
