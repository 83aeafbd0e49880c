/*
 * Callbacks DragIcon makes for each touch phase, carrying the icon and its index.
 */
package com.renverex.kia.lockscreen.theme.surfaceview;

public interface IconListener {

	void onIconFired(DragIcon dragIcon, int mode);

	void onIconUp(DragIcon dragIcon, int mode);

	void onIconDrag(DragIcon dragIcon, int mode);

	void onIconDown(DragIcon dragIcon, int mode);

}
