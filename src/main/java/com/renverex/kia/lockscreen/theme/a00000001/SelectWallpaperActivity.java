/*
 * Has no layout of its own. onCreate at once asks the system for any image, and onActivityResult
 * copies the chosen one into the single wallpaper file as PNG and finishes. The preview and the
 * lock screen both find that file through getWallpaperPath.
 */
package com.renverex.kia.lockscreen.theme.a00000001;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.renverex.common.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Asks the system for an image and saves it as the wallpaper of the preview and the lock screen.
 */
public class SelectWallpaperActivity extends Activity {

	/** The one file that holds the wallpaper, in the app's own files folder. */
	static String getWallpaperPath(Context context) {
		return new File(context.getFilesDir(), "wallpaper.png").getAbsolutePath();
	}

	static void saveBitmap(Bitmap bitmap, String path) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			// PNG is lossless, so the quality of 100 is ignored; any existing file at path is
			// overwritten.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			// Closed in finally, so the file handle is released even when compress throws.
			out.close();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		// onActivityResult does not check request code 1; it treats any result as this pick.
		startActivityForResult(pick, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, or one with no image, leaves the wallpaper as it was.
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				try {
					saveBitmap(BitmapFactory.decodeStream(in), getWallpaperPath(this));
				} finally {
					in.close();
				}
			} catch (Exception e) {
				// A failure to read or write is only logged; the activity still finishes below.
				LogUtil.e("wallpaper not saved: " + e);
			}
		}
		finish();
	}
}
