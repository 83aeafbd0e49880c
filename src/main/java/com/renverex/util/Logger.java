/*
 * Forwards debug messages to LogUtil, which logs them under its tag.
 */
package com.renverex.util;

import com.renverex.common.LogUtil;

public class Logger {

	public static void log(String msg) {
		LogUtil.d(msg);
	}
}
