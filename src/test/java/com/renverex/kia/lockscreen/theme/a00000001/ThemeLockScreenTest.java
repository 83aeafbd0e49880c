/*
 * Drives ThemeLockScreen through real touch events on its ThemeView and checks what it starts,
 * whether it finishes and what it shows. Each test builds a fresh screen with start, which also
 * lets Host finish the background loading, then drags between the pixel positions in the
 * constants. Other tests cover DragIcon's listener modes, the close-dialogs broadcasts, the
 * ticking clock, the background image and the show-info preference.
 */
package com.renverex.kia.lockscreen.theme.a00000001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renverex.common.Utils;
import com.renverex.kia.lockscreen.launcher.Host;
import com.renverex.kia.lockscreen.theme.surfaceview.DragIcon;
import com.renverex.kia.lockscreen.theme.surfaceview.IconListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * On a 720 x 1280 screen, the size IconManager lays the icons out for. ThemeLockScreen is
 * instrumented so that its clock is Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "com.renverex.kia.lockscreen.theme.a00000001.ThemeLockScreen")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeLockScreenTest {
	// the sliders' anchors, and the action icons' centres in placement order
	private static final float LEFT_SLIDER_X = 144, RIGHT_SLIDER_X = 576, SLIDER_Y_FROM_BOTTOM = 140;
	private static final float[][] ACTION_ICONS = { { 270, 200 }, { 450, 200 }, { 270, 380 }, { 450, 380 } };

	private static ThemeLockScreen start() throws InterruptedException {
		ThemeLockScreen screen = Robolectric.buildActivity(ThemeLockScreen.class).setup().get();
		Host.finishBackgroundTasks();
		return screen;
	}

	private static void drag(ThemeLockScreen screen, float fromX, float fromY, float toX, float toY) {
		View view = screen.findViewById(R.id.theme_view);
		long now = SystemClock.uptimeMillis();
		// Down, move and up share one timestamp and carry no points in between, so the touch jumps
		// straight to the end position.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
		// Runs the messages the touch posted to the main looper before the test checks the result.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void leftSliderOntoTheRightOneUnlocks() throws Exception {
		ThemeLockScreen screen = start();
		// The sliders sit 140 px above the bottom of the view, so their y comes from the laid-out
		// height.
		float y = screen.findViewById(R.id.theme_view).getHeight() - SLIDER_Y_FROM_BOTTOM;
		drag(screen, LEFT_SLIDER_X, y, RIGHT_SLIDER_X, y);

		assertTrue(screen.isFinishing());
		// Unlocking finishes without starting any activity.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void eachActionIconDraggedPastTheThresholdStartsItsAction() throws Exception {
		// Actions in the order of ACTION_ICONS. The third is ACTION_MAIN with a messaging
		// selector; the fourth has no action, only the ThemePreview component.
		String[] actions = { Intent.ACTION_DIAL, MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, Intent.ACTION_MAIN, null };
		for (int i = 0; i < ACTION_ICONS.length; i++) {
			ThemeLockScreen screen = start();
			float x = ACTION_ICONS[i][0], y = ACTION_ICONS[i][1];
			// Top-row icons, with y below 290, are dragged 101 px up and bottom-row ones 101 px
			// down; 101 px fires, while the 99 px drag in shortDragOrIconsOffStartNothing does
			// not.
			drag(screen, x, y, x, y + (y < 290 ? -101 : 101));

			Intent started = shadowOf(screen).getNextStartedActivity();
			assertEquals(actions[i], started.getAction());
			assertTrue(screen.isFinishing());
			if (i == 2) {
				assertTrue(started.getSelector().hasCategory(Intent.CATEGORY_APP_MESSAGING));
			} else if (i == 3) {
				assertEquals(ThemePreview.class.getName(), started.getComponent().getClassName());
			}
		}
	}

	@Test
	public void shortDragOrIconsOffStartNothing() throws Exception {
		ThemeLockScreen screen = start();
		// 99 px up from y 200 falls short of the distance that fires, so nothing happens.
		drag(screen, 270, 200, 270, 101);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());

		// Stored before start, so the new screen reads it when it is created.
		Utils.setPreference(screen, "extra_use_action_icon", "false", null);
		screen = start();
		// 150 px, well past the distance that fired above, still starts nothing with the icons
		// off.
		drag(screen, 270, 200, 270, 50);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void aTapReportsOnIconDragOnlyInListenerModeZero() {
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		int[] drags = new int[2];
		// Modes 0 and 1 get the same tap without movement, and drags counts onIconDrag calls per
		// mode.
		for (int mode = 0; mode < 2; mode++) {
			final int listenerMode = mode;
			DragIcon icon = new DragIcon(null, 0, listenerMode, bitmap, bitmap, 50, 50, 48);
			icon.setListener(listenerMode, new IconListener() {
				public void onIconFired(DragIcon dragIcon, int index) {}
				public void onIconUp(DragIcon dragIcon, int index) {}
				public void onIconDrag(DragIcon dragIcon, int index) { drags[listenerMode]++; }
				public void onIconDown(DragIcon dragIcon, int index) {}
			});
			// Down and up at the same point, with no move between them.
			icon.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0), 0);
			icon.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 50, 0), 0);
		}
		assertEquals(1, drags[0]);
		assertEquals(0, drags[1]);
	}

	@Test
	public void resumeClosesSystemDialogsSixTimes() throws Exception {
		start();
		// Counts every close-system-dialogs broadcast sent during setup; one resume is expected to
		// produce six.
		long closes = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(intent -> Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())).count();
		assertEquals(6, closes);
	}

	@Test
	public void timeFollowsTheClock() throws Exception {
		ThemeLockScreen screen = start();
		TextView time = (TextView) screen.findViewById(R.id.tv_time);
		String before = time.getText().toString();
		// ShadowSystem gives the same clock that the instrumented ThemeLockScreen reads.
		assertEquals(DateFormat.getTimeFormat(screen).format(new Date(ShadowSystem.currentTimeMillis())), before);

		// a minute, and the tick that follows it
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		// 61 seconds always crosses a minute boundary, so the formatted time must change.
		assertNotEquals(before, time.getText().toString());
		assertEquals(DateFormat.getTimeFormat(screen).format(new Date(ShadowSystem.currentTimeMillis())), time.getText().toString());
	}

	@Test
	public void backgroundShowsTheBundledWallpaperFirstThenTheSavedOne() throws Exception {
		ThemeLockScreen first = start();
		// Before any wallpaper is saved, the screen shows the bundled lock_bg image, compared by
		// its top-left pixel.
		assertEquals(ThemePreviewTest.lockBgColor(), backgroundColor(first));

		// The saved file takes over on the next screen that is built.
		ThemePreviewTest.saveSolid(Color.GREEN, SelectWallpaperActivity.getWallpaperPath(first));
		assertEquals(Color.GREEN, backgroundColor(start()));
	}

	private static int backgroundColor(ThemeLockScreen screen) {
		return ((BitmapDrawable) screen.backgroundView.getBackground()).getBitmap().getPixel(0, 0);
	}

	@Test
	public void showInfoOffHidesTheTime() throws Exception {
		Utils.setPreference(RuntimeEnvironment.getApplication(), "extra_show_info", "false", null);
		ThemeLockScreen screen = start();

		// An explicit false hides both views.
		assertEquals(View.GONE, screen.findViewById(R.id.tv_time).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.tv_date).getVisibility());
	}
}
