/*
 * Delete button of the confirmation dialog: it dismisses the dialog first and then calls the
 * preview's uninstall, which opens the system uninstall screen.
 */
package com.renverex.kia.lockscreen.theme.a00000001;

import android.content.DialogInterface;

class DeleteClickListener implements DialogInterface.OnClickListener {
	final ThemePreview preview;
	DeleteClickListener(ThemePreview preview) {
		this.preview = preview;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Delete
		dialog.dismiss();
		this.preview.uninstall();
	}
}
