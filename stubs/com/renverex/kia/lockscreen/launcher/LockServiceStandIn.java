package com.renverex.kia.lockscreen.launcher;

import com.renverex.kia.lockscreen.aidl.LockServiceStub;

/**
 * Stand-in for the lock service of the lock-screen launcher, another app that can't be had here.
 * It keeps the launcher's current theme package and whether that theme was applied.
 */
public class LockServiceStandIn extends LockServiceStub {
	public String themePackage;
	public boolean applied;

	@Override
	public void updateTheme(String packageName, String themePackage, boolean apply) {
		this.themePackage = themePackage;
		this.applied = apply;
	}

	@Override
	public String getThemePackage() {
		return themePackage;
	}
}
