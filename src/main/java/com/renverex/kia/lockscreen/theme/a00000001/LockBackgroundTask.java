/*
 * Loads the lock screen's wallpaper off the UI thread. doInBackground makes sure a file exists at
 * the path given by SelectWallpaperActivity, writing the bundled lock_bg image there when it is
 * missing. onPostExecute then runs on the UI thread and sets that file as the background of the
 * screen's backgroundView.
 */
package com.renverex.kia.lockscreen.theme.a00000001;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.renverex.common.LogUtil;
import com.renverex.common.Utils;

import java.io.File;

class LockBackgroundTask extends AsyncTask<Void, Void, Void> {

	final ThemeLockScreen screen;
	/**
	 * Set in doInBackground and read in onPostExecute; stays null if building the path threw.
	 */
	File file = null;

	LockBackgroundTask(ThemeLockScreen screen) {
		this.screen = screen;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			LogUtil.d("doInBackground create file");
			String path = SelectWallpaperActivity.getWallpaperPath(screen);
			this.file = new File(path);
			if (this.file == null || !Utils.fileExists(this.file)) {
				Bitmap bitmap = BitmapFactory.decodeResource(
						screen.getResources(), R.drawable.lock_bg);
				SelectWallpaperActivity.saveBitmap(bitmap, path);
				try {
					bitmap.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (this.file != null && Utils.fileExists(this.file)) {
			LogUtil.d("onPostExecute file exist!");
			try {
				Drawable d = Drawable.createFromPath(this.file.getAbsolutePath());
				this.screen.backgroundView.setBackgroundDrawable(d);
			} catch (OutOfMemoryError e2) {
				e2.printStackTrace();
				this.screen.backgroundView.setBackgroundColor(Color.TRANSPARENT);
				System.gc();
			} catch (Exception e3) {
				e3.printStackTrace();
			}
		}
	}
}
