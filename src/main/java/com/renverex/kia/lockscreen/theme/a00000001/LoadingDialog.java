/*
 * Progress dialog with a custom style and a spinner as its content. Each static show overload
 * fills in defaults (not indeterminate, not cancelable, no cancel listener) and hands off to the
 * full overload, which builds, fills and displays the dialog.
 */
package com.renverex.kia.lockscreen.theme.a00000001;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ProgressBar;

class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.LoaingBarDialog);
	}

	public static LoadingDialog show(Context context, CharSequence title,
			CharSequence message) {
		return show(context, title, message, false);
	}

	public static LoadingDialog show(Context context, CharSequence title,
			CharSequence message, boolean indeterminate) {
		return show(context, title, message, indeterminate, false, null);
	}

	public static LoadingDialog show(Context context, CharSequence title,
			CharSequence message, boolean indeterminate, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		// Only the title, cancelability and cancel listener are applied here; the returned dialog
		// is already showing, so callers need not call show() again.
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setTitle(title);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		ProgressBar progressBar = new ProgressBar(context);
		// The ProgressBar keeps its own size instead of stretching across the dialog.
		dialog.addContentView(progressBar, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.show();

		return dialog;
	}
}
