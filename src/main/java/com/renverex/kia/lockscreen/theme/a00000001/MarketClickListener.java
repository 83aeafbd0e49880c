package com.renverex.kia.lockscreen.theme.a00000001;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MarketClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MarketClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The store request is sent before finish and System.exit end this activity and the
		// process.
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setData(Uri.parse("market://details?id=com.renverex.kia.lockscreen.launcher"));
		this.activity.startActivity(intent);
		this.activity.finish();
		System.exit(0);
	}

}
