package com.renverex.kia.lockscreen.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renverex.kia.lockscreen.theme.a00000001.MainActivity;
import com.renverex.kia.lockscreen.theme.a00000001.ThemeLockScreen;
import com.renverex.kia.lockscreen.theme.a00000001.ThemePreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The app's start, as Android would start it, with Robolectric as the host: the launcher's lock
 * service stand-in is bound, the launcher is installed, MainActivity opens the preview, and the
 * launcher's service shows the lock screen. Each screen is printed and pictured under target/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void start() throws Exception {
		Host.connectLockService();
		Host.installLauncher();

		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(main).getNextStartedActivity();
		show(main, "starts " + next.getComponent().getShortClassName());

		Activity preview = Robolectric.buildActivity(ThemePreview.class, next).setup().get();
		Host.finishBackgroundTasks();
		show(preview, "");

		Intent lock = new Intent().setClassName(main.getPackageName(), ThemeLockScreen.class.getName());
		Activity lockScreen = Robolectric.buildActivity(ThemeLockScreen.class, lock).setup().get();
		Host.finishBackgroundTasks();
		show(lockScreen, "");
	}

	private static void show(Activity activity, String note) throws IOException {
		String name = activity.getClass().getSimpleName();
		System.out.println("== " + name + (activity.isFinishing() ? " (finished) " : " ") + note);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame's layout and draw
		View window = activity.getWindow().getDecorView();
		describe(window);
		Bitmap picture = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   picture: " + file);
	}

	/** Prints each of the layout's views, shown or hidden, and each text that shows. */
	private static void describe(View view) {
		String line = "";
		if (view.getId() > 0 && view.getResources().getResourcePackageName(view.getId()).equals(view.getContext().getPackageName())) {
			line = view.getResources().getResourceEntryName(view.getId()) + (view.isShown() ? " shown" : " hidden");
		}
		if (view instanceof CheckBox) {
			line += ((CheckBox) view).isChecked() ? " [x]" : " [ ]";
		}
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		if (!line.isEmpty()) {
			System.out.println("   " + line.trim());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i));
			}
		}
	}
}
