/*
 * Models one touchable sprite on the lock screen. It keeps an anchor point, a current position and
 * a hit rectangle, draws its normal or pressed bitmap, and reports touch phases to an IconListener
 * tagged with its index. onTouch is the entry point: a DOWN or MOVE that first lands inside the
 * hit rectangle reports onIconDown, later events may drag the icon and report onIconFired, and UP
 * snaps it back to its anchor and reports onIconUp. pressState chooses the bitmap, so it also
 * changes the hit rectangle's size and the half-width used for overlap tests. setListener with -1
 * switches moveTo to clamped, horizontal-only movement.
 */
package com.renverex.kia.lockscreen.theme.surfaceview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.renverex.util.Bounds;
import com.renverex.util.CommonUtils;
import com.renverex.util.DrawHelper;
import com.renverex.util.Logger;
import com.renverex.util.VibrateHelper;

public class DragIcon {

	private Bounds hitRect;
	/**
	 * Home point, set once in the constructor; every touch release moves the icon back here.
	 */
	private float anchorX, anchorY;
	/**
	 * Logical position; draw and updateRect apply gravity to it, so it is not necessarily the
	 * top-left corner.
	 */
	private float posX, posY;
	/**
	 * Last offset-corrected touch point, recorded on the first hit test and on each drag step.
	 */
	private float touchX, touchY;
	private Bitmap normalBitmap;
	private Bitmap pressedBitmap;
	private Paint paint;
	/**
	 * True from a DOWN or MOVE that hits the icon until the next UP; while false, every DOWN or
	 * MOVE re-runs the hit test, so a finger that slides onto the icon counts as a press.
	 */
	private boolean touchDown;
	
	private boolean releasedDragEnabled;
	private boolean pressedDragEnabled;
	private boolean draggable;
	/**
	 * 1 selects pressedBitmap and any other value normalBitmap; it also decides which of the two
	 * drag flags applies.
	 */
	private int pressState;
	private VibrateHelper feedback;
	private IconListener listener;
	/**
	 * Only 0 lets onTouchUp report onIconDrag.
	 */
	private int listenerMode;
	/**
	 * Right clamp for the -1 mode of moveTo; stays 0 unless setMaxX is called.
	 */
	private float maxX;
	private int group;
	/**
	 * Passed as the mode argument of every listener call; -1 also selects clamped movement in
	 * moveTo. Defaults to 0 until setListener runs.
	 */
	private int index;
	private boolean visible;
	private int gravity;
	private boolean enabled;
	
	public DragIcon(VibrateHelper feedback, int group, int listenerMode, Bitmap normalBitmap, Bitmap pressedBitmap, float x, float y, int gravity) {
		this.feedback = feedback;
		this.normalBitmap = normalBitmap;
		this.pressedBitmap = pressedBitmap;
		this.group = group;
		this.listenerMode = listenerMode;
		this.gravity = gravity;
		this.paint = null;
		this.visible = true;
		this.enabled = true;
		
		setAnchor(x, y);
		// index is still 0 here, so this first call takes the plain branch and sets both posX and
		// posY.
		moveTo(x, y);
		
	}
	
	private void setAnchor(float x, float y) {
		anchorX = x;	
		anchorY  = y;
	}
	
	/**
	 * With index -1 only posX moves, clamped to anchorX..maxX, and posY keeps its value: with
	 * anchorX 144 and maxX 576, x 700 gives 576, x 100 gives 144, x 300 gives 300. Any other index
	 * takes the point as given. The hit rectangle is rebuilt either way.
	 */
	private void moveTo(float x, float y) {
		if (index==-1) {
			if (x > maxX) {
				posX =  maxX;	
			}else {
				
				if(anchorX < x)
					posX = x;	
				else
					posX = anchorX;	
				
			}
				
			
		}else {
			posX = x;
			posY = y;
		}
		this.updateRect();
	}
	
	/*
	 * 触屏事件通知
	 */
	private void onTouchDown(float x, float y) {

	}

	private void onTouchMove(float x, float y) {
		Logger.log("onTouchMove :"+draggable+", "+(pressState==1&&pressedDragEnabled )+", "+(pressState==0&&releasedDragEnabled));
		if (draggable) {
			// Drags only when the flag for the current press state is set; a pressed icon needs
			// pressedDragEnabled.
			if (pressState==1&&pressedDragEnabled || pressState==0&&releasedDragEnabled) {
				moveTo(x, y);
				// Set only when a move really happened, so a touch that never drags can still
				// count as a tap in onTouchUp.
				moved = true;
			}
		}
	}
	
	private boolean moved;

	/**
	 * Counts as a tap only if no drag step ran during this touch and the release lies inside the
	 * hit rectangle, and only listenerMode 0 turns that into onIconDrag. In every case the drag
	 * flag is cleared and the icon returns to its anchor; in the -1 mode that restores posX only.
	 */
	private void onTouchUp(float x, float y) {

		if(enabled) {
			if (!moved && CommonUtils.contains(hitRect, x, y)) {
				updateRect();
				if (listenerMode==0 && listener!=null) {
					listener.onIconDrag(this, index);
				}
				
			}
		}
		
		moved = false;
		moveTo(anchorX,anchorY);
		
		
	}
	
	/**
	 * Turns the logical position into a top-left rectangle the size of the current bitmap. With
	 * gravity 48 and a 100x80 bitmap at (360, 1000), both centre flags apply and the rectangle
	 * becomes (310, 960, 100, 80); without a flag on an axis the position is used as the corner.
	 * The Bounds object is created once and reused.
	 */
	private void updateRect() {
		Bitmap bmp;
		if (pressState == 1) {
			bmp = pressedBitmap;
		}else {
			bmp = normalBitmap;
		}
		float x = posX;
        float y = posY;

        // anchor flags: 2 right edge, 0x20 horizontal center, 8 bottom edge, 0x10 vertical center
        if ((gravity & 2) != 0) {
            x -= bmp.getWidth();
        } else if ((gravity & 0x20) != 0) {
            x -= bmp.getWidth()*0.5f;
        }

        if ((gravity & 8) != 0) {
            y -= bmp.getHeight();
        } else if ((gravity & 0x10) != 0) {
            y -= bmp.getHeight()*0.5f;
        }
        
        if (hitRect == null) {
			hitRect = new Bounds(x, y, bmp.getWidth(), bmp.getHeight());
			
		}else {
			hitRect.set(x, y, bmp.getWidth(), bmp.getHeight());
		}
		
	}

	public float getAnchorX() {
		return anchorX;
	}
	public void setMaxX(float maxX) {
		this.maxX = maxX;
		
	}
	
	public void setPressState(int pressState){
		this.pressState = pressState;
	};
	
	public void setListener(int index, IconListener listener) {
		this.index = index;
		this.listener = listener;
	}
	
	private boolean selected = false;
	
	/**
	 * Draws at the logical position and leaves alignment to DrawHelper through gravity; nothing is
	 * drawn while invisible, and exceptions are printed instead of reaching the caller's loop.
	 */
	public void draw(Canvas canvas, DrawHelper spriteRenderer) {
		if (visible) {
			try {
				Bitmap bmp;
		
				
				if (pressState == 1) {
					bmp = pressedBitmap;
				}else {
					bmp = normalBitmap;
				} 
				
				spriteRenderer.drawBitmap(canvas, bmp, posX, posY, paint, gravity);
				
				if(selected) {
					int stroke = 1;
					spriteRenderer.drawRect(canvas, hitRect.x, hitRect.y, (int)hitRect.width, (int)hitRect.height, 0, stroke);
					spriteRenderer.drawArc(canvas, new RectF(hitRect.x, hitRect.y, 
							hitRect.x + hitRect.width, hitRect.y + hitRect.height), 0, 360, true, 0, false);
					int size = 20;
					spriteRenderer.drawOval(canvas, touchX - size*0.5f, touchY - size*0.5f, size*0.5f, size*0.5f, 0xffffff);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * touchOffset is subtracted from y before any hit test. ACTION_MOVE has no break and runs the
	 * ACTION_DOWN code: both hit-test while no press is active, and both become drag steps once
	 * one is.
	 */
	public void onTouch(MotionEvent event, int touchOffset) {
		if(enabled) {
			
			if(event == null) {
				Logger.log("ACTION_DOWN event == null");
				return;
			}
			
			int action = event.getAction();
	        float x = event.getX();
	        float y = event.getY() - touchOffset;
	        
	        switch (action) {
			case MotionEvent.ACTION_MOVE:
	                
			case MotionEvent.ACTION_DOWN:
				
				if (!touchDown) {
					touchX = x;	
					touchY = y;
					touchDown = CommonUtils.contains(hitRect, x, y);
					
					if (touchDown) {
						Logger.log("ACTION_DOWN mbTouchDown : " + touchDown);
						onTouchDown(x, y);
						if (listener!=null) {
							
							listener.onIconDown(this, index);
						}
						
					}
					// A first hit only reports onIconDown; dragging starts with the next event.
					break;
				}
				
				onTouchMove(x, y);
				touchX =x ;	
				touchY =y ;
				
				// onIconFired follows every drag-phase event, whether or not the icon actually
				// moved.
				if (listener!=null) {
					
					listener.onIconFired(this, index);
				}
				break;
	        case MotionEvent.ACTION_UP:
			
				// onTouchUp runs before onIconUp, so the listener sees the icon already back at
				// its anchor.
				onTouchUp(x, y);
				if (listener!=null) {
					
					listener.onIconUp(this, index);
				}
				// Cleared last so the next gesture starts with a fresh hit test.
				touchDown=false;
				break;
	        default:
				break;
			}
			
		}
		
		
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		
	}

	public void setTouchFlags(boolean draggable, boolean releasedDrag,
			boolean pressedDrag) {
		this.draggable = draggable;
		this.releasedDragEnabled = releasedDrag;
		this.pressedDragEnabled = pressedDrag;
		
	}

	/**
	 * pressState becomes 1 when CommonUtils.isWithinDistance reports this icon's position within
	 * halfWidth plus this icon's own half-width of (x, y), else 0. It vibrates for 100 ms only on
	 * a change from 0 to 1, so a held overlap does not buzz every frame.
	 */
	public boolean updatePressed(float x, float y, int halfWidth) {
		int old = pressState;
		pressState = CommonUtils.isWithinDistance(posX, posY, x, y, halfWidth + getHalfWidth())? 1 : 0; 

        if (old == 0 && pressState == 1 && feedback != null) {
        	feedback.vibrate(100L);
		}
        return pressState==1;
	}

	public float getX() {
		return posX;
	}

	public float getY() {
		return posY;
	}

	/**
	 * Half the width, rounded down, of the bitmap the current press state shows.
	 */
	public int getHalfWidth() {
		Bitmap bmp;
		if (pressState == 1) {
			bmp = pressedBitmap;
		}else {
			bmp = normalBitmap;
		} 
		return bmp.getWidth() >> 1;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public void reset() {
		
	}

	public int getIndex() {
		return index;
	}
	public float getAnchorY() {
		return anchorY;
	}
	
}
