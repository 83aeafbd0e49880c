/*
 * Custom View hosting the lock-screen icons: on its first size change it decodes the thirteen
 * drawables and builds an IconManager, then forwards every touch to it and paints it in onDraw.
 * Each touch also starts a RedrawHandler burst so dragged icons keep repainting. Actions reach the
 * host through uiHandler, which sendActionMessage uses after cancelling that burst.
 * setActionIconVisible only takes effect before the first size change, because the flag is read
 * once when IconManager is built.
 */
package com.renverex.kia.lockscreen.theme.surfaceview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renverex.util.CommonUtils;
import com.renverex.kia.lockscreen.theme.a00000001.R;

public class ThemeView extends View  {

	/**
	 * IconManager reads these by fixed position: off/on pairs at 0 to 11 and the slide image at
	 * 12.
	 */
	private int[] iconResIds = {R.drawable.lock0_icon_camera_off, R.drawable.lock0_icon_camera_on, 
			  R.drawable.lock0_icon_message_off, R.drawable.lock0_icon_message_on, 
			  R.drawable.lock0_icon_phone_off, R.drawable.lock0_icon_phone_on,
			  R.drawable.lock0_icon_set_off, R.drawable.lock0_icon_set_on, 
			  R.drawable.lock0_unlock_off, R.drawable.lock0_unlock_on, 
			  R.drawable.lock0_start_off, R.drawable.lock0_start_on,
			  R.drawable.icon_slide};
	private Bitmap[] bitmaps;
	private int viewWidth , viewHeight;
	private boolean actionIconVisible;
	/**
	 * Receives action codes from sendActionMessage; they are dropped while this is null.
	 */
	public Handler uiHandler;
	
	private IconManager iconManager;

	/**
	 * 重绘 Handler
	 */
	Handler redrawHandler = new RedrawHandler(this);

	public ThemeView(Context context) {
		super(context);

		init();
	}

	public ThemeView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public ThemeView(Context context, AttributeSet attrs, int defStyle)	{
		// 后两个参数作用：方便为此 View 扩充属性，即自定义属性
		super(context, attrs, defStyle);

		init();
	}

	private void init() {
	}

	/*
	 * 清除图片缓存
	 */
	public void recycleBitmaps() {
		
		// Each slot's failure is caught so the remaining bitmaps still get recycled.
		if(bitmaps != null) {
			for (int i = 0; i < iconResIds.length; i++) {
				try {
					bitmaps[i].recycle();
					bitmaps[i] = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			bitmaps = null;
			
		}
	}
	
	public void sendActionMessage(int what) {
		
		try {
			if(redrawHandler != null) {
				// Removes what 0 to 10, the whole range RedrawHandler uses, so no queued repaint
				// follows an action.
				for (int i = 0; i <= 10; i++) {
					redrawHandler.removeMessages(i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(uiHandler != null)
			uiHandler.sendEmptyMessage(what);
	}

	public int getViewHeight() {
		return viewHeight;
	}
	
	public int getViewWidth() {
		return viewWidth;
	}
	
	/**
	 * 绘制画面
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(iconManager != null) {
			try {
				iconManager.updateIcons();
				iconManager.drawIcons(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * 当在布局文件中确定了自定义 View 的大小属性后，Android系统会在适当的时机调用此方法，为自定义 View 传递确定的值
	 * @see android.view.View#onSizeChanged(int, int, int, int)
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.viewWidth = w;
		this.viewHeight = h;
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Only the first size change builds the icons; later ones just update viewWidth and
		// viewHeight, so positions are not recomputed.
		if (iconManager == null) {
			
			bitmaps = new Bitmap[iconResIds.length];
			for(int i = 0;i < iconResIds.length;i++) {
				bitmaps[i] = CommonUtils.decodeBitmap(getResources(), iconResIds[i]);
			}
			
			iconManager = new IconManager(this, bitmaps, actionIconVisible);
			
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if (iconManager != null)
			iconManager.onTouch(event);
		
		if (redrawHandler != null)
			redrawHandler.sendEmptyMessage(0);

		// Always consumes the event so the view keeps getting the rest of the gesture.
		return true;
	}

	public void setActionIconVisible(boolean visible) {
		actionIconVisible = visible;
	}
}
