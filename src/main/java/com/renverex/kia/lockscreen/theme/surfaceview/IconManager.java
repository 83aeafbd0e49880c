/*
 * Builds and drives the lock-screen icons: a decorative slide image, a draggable left slider, a
 * fixed right target and four action icons in a square around (centerX, rowY), all sized from the
 * screen. It handles every DragIcon callback itself and turns them into numbered messages through
 * ThemeView.sendActionMessage. Each frame, updateIcons tests whether the slider overlaps the
 * target, marking the target pressed and hiding the slider while they overlap; an ACTION_UP during
 * that overlap sends the target's index, 0. Dragging an action icon far enough from its anchor
 * sends its index, 1 to 4, and disables all four.
 */
package com.renverex.kia.lockscreen.theme.surfaceview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.renverex.util.CommonUtils;
import com.renverex.util.DrawHelper;
import com.renverex.util.VibrateHelper;

import java.util.ArrayList;

public class IconManager implements IconListener {

	/**
	 * Bitmap indices read in pairs, off then on, for the action icons: pairs (4,5), (0,1), (2,3)
	 * and (6,7) go to positions 0 to 3.
	 */
	int[] iconOrder = { 4, 5, 0, 1, 2, 3, 6, 7 };
	private ThemeView view;
	private ArrayList<DragIcon> icons;
	private ArrayList<DragIcon> actionIcons;
	private int screenWidth;
	private int viewHeight;
	private Bitmap[] bitmaps;
	private Context context;
	private VibrateHelper feedback;
	private DrawHelper spriteRenderer;
	private boolean useActionIcon;
	
	private final int cameraOffIdx = 0, cameraOnIdx = 1;
	private final int messageOffIdx = 2, messageOnIdx = 3;
	private final int phoneOffIdx = 4, phoneOnIdx = 5;
	private final int setOffIdx = 6, setOnIdx = 7;
	private final int unlockOffIdx = 8, unlockOnIdx = 9;
	private final int startOffIdx = 10, startOnIdx = 11;
	private final int slideIconIdx = 12;
	
	private final int modeZero = 0;
	private final int modeOne = 1;
	private final int modeTwo = 2;
	private DragIcon leftSlider;
	private DragIcon rightSlider;
	private int touchOffset;
	private float centerX, rowY;
	
	
	/**
	 * The view must already have its final height, since initMetrics reads it; ThemeView builds
	 * this object from onSizeChanged after storing the size.
	 */
	public IconManager(ThemeView view, Bitmap[] bitmaps, boolean useActionIcon) {
		this.useActionIcon = useActionIcon;
		this.view = view;
		this.bitmaps = bitmaps;
		this.context = view.getContext();
		this.feedback = VibrateHelper.getInstance(context);
		
		initMetrics();
		createIcons();
		
        spriteRenderer = new DrawHelper();
        
        String preference = CommonUtils.getPreference(context, "extra_use_action_icon", null);
		
		// A missing or empty preference is stored as "true", and the action icons start enabled
		// and visible unless the view's flag hides them.
		if (preference==null | "".equals(preference)) {
			CommonUtils.putPreference(context, "extra_use_action_icon", "true", null);
			preference = "true";
		}
		
		// Any stored value other than "true" also disables and hides them.
		if ("true".equals(preference) && useActionIcon) {
			setActionIconStates(true, true);
			
		}else {
			setActionIconStates(false, false);
		}

		
	}
	private void setActionIconStates(boolean enable, boolean visible) {
		for (int i = 0; i < actionIcons.size(); i++) {
			
			DragIcon icon  = actionIcons.get(i);
			
			icon.setEnabled(enable);
			icon.setVisible(visible);
		}
	} 

	private void initMetrics() {

		screenWidth = CommonUtils.getScreenWidth(context);
		viewHeight = view.getViewHeight();
		touchOffset = 0;
		centerX = screenWidth*0.5f;
		
		// Scales a base offset from a 1280-pixel-tall design, with a larger base above 1000
		// pixels: height 1920 gives 290 × 1.5 = 435, height 960 gives 270 × 0.75 = 202.5.
		if(CommonUtils.getScreenHeight(context)>1000){
			rowY = 290.0f * (CommonUtils.getScreenHeight(context) / 1280f);//高 度从顶下来距离
		}else{
			rowY = 270.0f * (CommonUtils.getScreenHeight(context) / 1280f);//高 度从顶下来距离
		}

		
	}
	
	private void createIcons() {
		
		icons = new ArrayList<DragIcon>();
		actionIcons = new ArrayList<DragIcon>();
		
		// 48 (0x30): anchored at the icon's center on both axes
		float sliderY = viewHeight - 140.0f * (CommonUtils.getScreenHeight(context) / 1280f);
		// The slider row sits 140 design pixels above the view's bottom, scaled by screen height:
		// view height 1280 on a 1280-pixel screen gives 1140.
		DragIcon slideIcon = new DragIcon(feedback, 100, modeTwo,
				bitmaps[slideIconIdx], bitmaps[slideIconIdx],  screenWidth*0.5f, sliderY, 48);
		slideIcon.setPressState(0);
		slideIcon.setTouchFlags(false, false, false);
		icons.add(slideIcon);
		
		
		float trackWidthRatio = 0.6f;
		// The track spans 60% of the width, centred: on a 720-pixel screen rowLeft is 144 and
		// rowRight 576.
		float rowLeft = (screenWidth - screenWidth*trackWidthRatio)*0.5f;
		leftSlider = new DragIcon(feedback, 0, modeOne, bitmaps[startOffIdx], bitmaps[startOnIdx], rowLeft, sliderY, 48);
		leftSlider.setPressState(0);
		leftSlider.setTouchFlags(true, false, true);
		// Index -1 keeps the slider on its row between rowLeft and the maxX set below; it drags
		// only while pressed, which onIconDown arranges.
		leftSlider.setListener(-1,this);
		icons.add(leftSlider);
		
		float rowRight  = screenWidth - rowLeft; 
		leftSlider.setMaxX(rowRight);
		rightSlider = new DragIcon(feedback, 1, modeTwo, bitmaps[unlockOffIdx], bitmaps[unlockOnIdx], rowRight, sliderY, 48);
		rightSlider.setPressState(0);
		rightSlider.setTouchFlags(false, false, false);
		// Index 0 is what onTouch sends when the slider is released on it; not draggable, its
		// press state comes only from updatePressed.
		rightSlider.setListener(modeZero,this);
		icons.add(rightSlider);
		
		// Grid half-spacing scaled from a 720-pixel design width: 90 on 720, 135 on 1080.
		float actionIconOffset = 90*(screenWidth/720f);
		
		// Indices for top-left, top-right, bottom-left and bottom-right; each is the message sent
		// when that icon is dragged out.
		int[] listenerModes = {0x01,  0x03, 0x02, 0x04 };
		float[] posX = {centerX - actionIconOffset, centerX + actionIconOffset,centerX - actionIconOffset, centerX + actionIconOffset};
		float[] posY = {rowY-actionIconOffset, rowY-actionIconOffset,rowY+actionIconOffset,actionIconOffset+rowY};
		
		for (int i = 0; i < listenerModes.length; i++) {
			
			float x = posX[i];
            float y = posY[i];
			
			int group = i+2;
			
			// listenerMode 3 means onTouchUp never reports onIconDrag for these icons.
			DragIcon actionIcon = new DragIcon(feedback, group, 3, bitmaps[iconOrder[i * 2]], bitmaps[iconOrder[i * 2 + 1]], x,y, 48);
			actionIcon.setPressState(0);
			actionIcon.setTouchFlags(true, false, true);
			actionIcon.setListener(listenerModes[i],this);
			icons.add(actionIcon);
			actionIcons.add(actionIcon);
			
		}
		
	}
	
	/**
	 * Runs before each draw; updatePressed also swaps the target's bitmap and vibrates on first
	 * contact.
	 */
	public void updateIcons() {

		boolean unlock = !rightSlider.updatePressed(leftSlider.getX(),
				leftSlider.getY(), leftSlider.getHalfWidth());
		leftSlider.setVisible(unlock);

		try {
			for (int i = 0; i < icons.size(); i++) {
				icons.get(i).reset();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void drawIcons(Canvas canvas) {


		try {
			for (int i = 0; i < icons.size(); i++) {
				icons.get(i).draw(canvas, spriteRenderer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onIconFired(DragIcon dragIcon, int mode) {
    	
        // Modes 1 to 4 fire once the icon is farther from its anchor than 100 design pixels scaled
        // to width (100 on 720, 150 on 1080). Disabling the action icons afterwards stops repeats,
        // since this method and DragIcon.onTouch both check the enabled flag; they stay visible.
        float w = CommonUtils.getScreenWidth(context) / 720f;
        float toleranceRadius = w * 100;

		switch (mode) {
		case 1:
		case 2:
		case 3:
		case 4:
			float r = CommonUtils.distance(dragIcon.getAnchorX(), dragIcon.getAnchorY(), dragIcon.getX(), dragIcon.getY());
		
			if(r > toleranceRadius && dragIcon.isEnabled()) {
				feedback.vibrate(100L);
				view.sendActionMessage(mode);
				setActionIconStates(false, true);
				
			}
			break;
		default:
			break;
		} 

	}
	
	
	@Override
	public void onIconUp(DragIcon dragIcon, int mode) {
		
		// Cases fall through: -1 also shows the slider again, modes -1 to 4 end in press state 0
		// after the two calls, and mode 0 is left to updatePressed.
		switch (mode) {
		case -1:
			dragIcon.setVisible(true);
		case modeOne:
		case modeTwo:
		case 3:
		case 4:
			dragIcon.setPressState(1);
			dragIcon.setPressState(0);
		case modeZero:
		default:
			break;
		} 

	}

	@Override
	public void onIconDrag(DragIcon dragIcon, int mode) {
		
	}

	@Override
	public void onIconDown(DragIcon dragIcon, int mode) {
		
		// Modes -1 to 4 become pressed, which lets the slider and action icons drag through their
		// pressed-drag flag; the target, mode 0, is left to updatePressed.
		switch (mode) {
		case -1:
		case modeOne:
		case modeTwo:
		case 3:	
		case 4:
			dragIcon.setPressState(1);
		case modeZero:
		default:
			break;
		} 
		
	}

	/**
	 * A release while the slider overlaps the target sends index 0 and returns true before any
	 * icon sees that ACTION_UP, so no onTouchUp or onIconUp runs for it. Otherwise each icon gets
	 * the event in list order and false is returned.
	 */
	public boolean onTouch(MotionEvent event) {

		try {
			
			if (event.getAction() == MotionEvent.ACTION_UP && rightSlider.updatePressed(leftSlider.getX(), leftSlider.getY(), leftSlider.getHalfWidth())) {
	    		feedback.vibrate(100L);
		
	    		view.sendActionMessage(rightSlider.getIndex());
	    		return true;
	    	}
			
			for (int i = 0; i < icons.size(); i++) {
				icons.get(i).onTouch(event, touchOffset);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
}
