package com.renverex.kia.lockscreen.theme.a00000001;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.renverex.kia.lockscreen.launcher.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectWallpaperActivityTest {

	/** Taps the preview's wallpaper row and answers the image request that follows. */
	private static SelectWallpaperActivity pick(ThemePreview preview, int resultCode, Intent result) {
		// The row's click only records the started intent, so the test reads it and builds the
		// picker from it.
		preview.findViewById(R.id.touch_layout_preview_change_wallpaper).performClick();
		Intent select = shadowOf(preview).getNextStartedActivity();
		assertEquals(SelectWallpaperActivity.class.getName(), select.getComponent().getClassName());
		SelectWallpaperActivity picker = Robolectric.buildActivity(SelectWallpaperActivity.class, select).setup().get();
		Intent request = shadowOf(picker).getNextStartedActivity();
		assertEquals("image/*", request.getType());
		// Delivers the result to onActivityResult as if the image request had returned.
		shadowOf(picker).receiveResult(request, resultCode, result);
		return picker;
	}

	@Test
	public void pickedImageBecomesThePreviewsWallpaper() throws Exception {
		Host.connectLockService();
		ActivityController<ThemePreview> controller = Robolectric.buildActivity(ThemePreview.class).setup();
		Host.finishBackgroundTasks();
		ThemePreview preview = controller.get();
		File image = new File(preview.getCacheDir(), "picked.png");
		// The image lives in the cache folder, not at the wallpaper path, so the test can see a
		// copy being made.
		ThemePreviewTest.saveSolid(Color.GREEN, image.getPath());

		SelectWallpaperActivity picker = pick(preview, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		assertTrue(picker.isFinishing());
		// The preview is paused and resumed so it reads the wallpaper again; the load runs as a
		// background task that Host finishes.
		controller.pause().resume();
		Host.finishBackgroundTasks();
		assertEquals(Color.GREEN, ThemePreviewTest.wallpaperColor(preview));
	}

	@Test
	public void cancelledPickKeepsTheWallpaper() throws Exception {
		Host.connectLockService();
		ThemePreview preview = ThemePreviewTest.start(null);
		File wallpaper = new File(SelectWallpaperActivity.getWallpaperPath(preview));
		// start has already saved the bundled wallpaper, so the file exists to compare against.
		byte[] before = Files.readAllBytes(wallpaper.toPath());

		assertTrue(pick(preview, Activity.RESULT_CANCELED, null).isFinishing());
		assertArrayEquals(before, Files.readAllBytes(wallpaper.toPath()));
	}
}
