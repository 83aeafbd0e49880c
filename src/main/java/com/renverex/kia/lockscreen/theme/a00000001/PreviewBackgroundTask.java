/*
 * Prepares and shows the preview's wallpaper. doInBackground runs off the UI thread; when no
 * wallpaper file exists at SelectWallpaperActivity's path, it decodes the bundled lock_bg and
 * saves it there, so a reset that deletes the file gets the default image back. onPostExecute then
 * closes the preview's loading dialog, shows the deferred reset toast if initPending is set, and
 * loads the file into iv_preview_back.
 */
package com.renverex.kia.lockscreen.theme.a00000001;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import com.renverex.common.LogUtil;
import com.renverex.common.Utils;

import java.io.File;

class PreviewBackgroundTask extends AsyncTask<Void, Void, Void> {

	final ThemePreview preview;
	/**
	 * Written by doInBackground and read by onPostExecute; stays null if building the path threw.
	 */
	File file = null;

	PreviewBackgroundTask(ThemePreview preview) {
		this.preview = preview;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			LogUtil.d("doInBackground create file");
			String path = SelectWallpaperActivity.getWallpaperPath(preview);
			this.file = new File(path);
			if (this.file == null || !Utils.fileExists(this.file)) {
				Bitmap bitmap = BitmapFactory.decodeResource(
						preview.getResources(), R.drawable.lock_bg);
				SelectWallpaperActivity.saveBitmap(bitmap, path);
				try {
					bitmap.recycle();
				} catch (OutOfMemoryError e2) {
					e2.printStackTrace();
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
		//close loadingDialog
		try {
			// A failed dismiss is only logged, so the background is still applied below.
			preview.loadingDialog.dismiss();
		} catch(Exception e) {
			e.printStackTrace();
		}

		// Clearing the flag here makes the reset toast appear once, after the reset wallpaper is
		// on screen.
		if(preview.initPending) {
			Toast.makeText(preview, R.string.alert_init, Toast.LENGTH_SHORT).show();
			preview.initPending = false;
		}
		
		boolean backgroundSet = false;
		ImageView ivBack = (ImageView)preview.findViewById(R.id.iv_preview_back);
		// backgroundSet becomes true only once the drawable is set. A missing file, out-of-memory
		// or any other failure falls back to lock_bg below.
		if (this.file != null && Utils.fileExists(this.file)) {
			LogUtil.d("onPostExecute file exist!");
			try {
				Drawable d = Drawable.createFromPath(this.file.getAbsolutePath());
				ivBack.setBackgroundDrawable(d);
				backgroundSet = true;
			} catch (OutOfMemoryError e2) {
				backgroundSet = false;
				e2.printStackTrace();
				System.gc();
			} catch (Exception e3) {
				e3.printStackTrace();
			}
		}
		// fall back to the bundled background
		if(!backgroundSet) {
			try {
				ivBack.setBackgroundResource(R.drawable.lock_bg);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
}
