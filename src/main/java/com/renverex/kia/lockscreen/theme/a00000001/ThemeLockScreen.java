/*
 * Builds the lock screen from its layout, shows or hides the time and date by a preference, and
 * loads the background through LockBackgroundTask. Each resume binds the launcher's lock service
 * and starts the clock and dialog handlers with message 0. Each pause unbinds and stops the clock.
 * showStep maps a step number to an intent, starts it if there is one, and always finishes the
 * screen.
 */
package com.renverex.kia.lockscreen.theme.a00000001;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.renverex.common.BaseActivity;
import com.renverex.common.Utils;
import com.renverex.kia.lockscreen.aidl.ILockService;
import com.renverex.kia.lockscreen.theme.surfaceview.ThemeView;

import java.util.Date;

/**
 * The lock screen this theme draws, shown by the launcher's lock service.
 */
public class ThemeLockScreen extends BaseActivity {
	/** Set by LockServiceConnection while the launcher's service is bound. */
	ILockService lockService = null;
	View backgroundView;
	Handler tickHandler = new TickHandler(this, Looper.getMainLooper());
	Handler dialogHandler = new CloseDialogsHandler(this);

	private ServiceConnection serviceConnection = new LockServiceConnection(this);
	private ThemeView themeView;
	private TextView timeView;
	private TextView dateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_screen);
		backgroundView = findViewById(R.id.lock_background);

		themeView = (ThemeView) findViewById(R.id.theme_view);
		// IconManager applies the "extra_use_action_icon" preference itself.
		themeView.setActionIconVisible(true);
		themeView.uiHandler = new StepHandler(this, Looper.getMainLooper());

		// An unset value counts as "true", as in ThemePreview.
		int infoVisibility = "false".equals(Utils.getPreference(this, "extra_show_info", null)) ? View.GONE : View.VISIBLE;
		timeView = (TextView) findViewById(R.id.tv_time);
		timeView.setVisibility(infoVisibility);
		dateView = (TextView) findViewById(R.id.tv_date);
		dateView.setVisibility(infoVisibility);

		new LockBackgroundTask(this).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent it = new Intent("com.renverex.kia.lockscreen.aidl");
		it.setPackage("com.renverex.kia.lockscreen.launcher");
		// Paired with unbindService in onPause; setting the package makes the intent explicit,
		// which bindService requires.
		bindService(it, serviceConnection, Context.BIND_AUTO_CREATE);
		tickHandler.sendEmptyMessage(0);
		dialogHandler.sendEmptyMessage(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unbindService(serviceConnection);
		// Message 0 is the one onResume sends, so removing it stops further ticks while paused.
		tickHandler.removeMessages(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Within this class the view's bitmaps are released only here, when the activity is
		// destroyed.
		themeView.recycleBitmaps();
	}

	void refreshTime() {
		// Time and date follow the user's locale and 12 or 24 hour setting through DateFormat.
		Date now = new Date(System.currentTimeMillis());
		timeView.setText(DateFormat.getTimeFormat(this).format(now));
		dateView.setText(DateFormat.getLongDateFormat(this).format(now));
	}

	/**
	 * Step 0 unlocks; 1 to 4 open the dialer, messaging, the camera or this theme's settings.
	 * Each finishes the lock screen.
	 */
	void showStep(Context context, int step) {
		Intent intent = null;
		switch (step) {
		case 1:
			intent = new Intent(Intent.ACTION_DIAL);
			break;
		case 2:
			// A main action whose selector is the messaging category, so the system opens the
			// default messaging app.
			intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING);
			break;
		case 3:
			intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
			break;
		case 4:
			intent = new Intent(context, ThemePreview.class);
			break;
		// Step 0 and any unknown step build no intent, so they only finish.
		default:
			break;
		}
		if (intent != null) {
			context.startActivity(intent);
		}
		finish();
	}
}
