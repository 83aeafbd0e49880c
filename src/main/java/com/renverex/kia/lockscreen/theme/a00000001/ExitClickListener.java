/*
 * Dialog button that ends the app outright: it dismisses the dialog, finishes the activity and
 * then terminates the whole process with System.exit(0).
 */
package com.renverex.kia.lockscreen.theme.a00000001;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ExitClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.finish();
		System.exit(0);
	}

}
