package com.renverex.common;

import android.app.Activity;

/**
 * Base class of the theme's screens.
 */
public class BaseActivity extends Activity {
}
