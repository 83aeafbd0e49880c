package com.renverex.kia.lockscreen.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the part of the Android host that the theme leans on, under Robolectric: the
 * installed lock-screen launcher, the bind to its lock service, and AsyncTask's background thread.
 */
public final class Host {
	public static final String LAUNCHER = "com.renverex.kia.lockscreen.launcher";

	/** Marks the launcher as installed, with a launcher activity. */
	public static void installLauncher() {
		ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName home = new ComponentName(LAUNCHER, LAUNCHER + ".LauncherActivity");
		packageManager.addActivityIfNotPresent(home);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packageManager.addIntentFilterForActivity(home, filter);
	}

	/** Connects the app's binds to a new stand-in lock service. */
	public static LockServiceStandIn connectLockService() {
		LockServiceStandIn service = new LockServiceStandIn();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(LAUNCHER, LAUNCHER + ".LockService"), service);
		return service;
	}

	/** Waits for the AsyncTasks started so far, then runs their results on the main thread. */
	public static void finishBackgroundTasks() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await(10, TimeUnit.SECONDS);
		ShadowLooper.idleMainLooper();
	}
}
