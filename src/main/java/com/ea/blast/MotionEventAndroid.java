/*
 * Translates Android motion events into native pointer and mouse calls. The event's exact source
 * value selects a module id from ModuleCatalog, and its masked action selects a raw message id
 * from TouchSurfaceAndroid or MouseAndroid. SendMotionEventInternal then routes the pair, with
 * coordinates, to the matching native entry point. Touch surfaces send the pointer id, while mice
 * send a button decoded from the button state. Each touch event ends with a 12 ms sleep on the
 * calling thread.
 */
package com.ea.blast;

import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;

class MotionEventAndroid
{
	private static final int UI_SLEEP_TIME_MS = 12;
	
	MotionEventAndroid()
	{
		// ActionToBlastRawMsgId returns TouchSurfaceAndroid's undefined id for both module kinds,
		// so the two constants must agree; construction fails at once if they differ.
		if (MouseAndroid.kIdUndefined != TouchSurfaceAndroid.kIdUndefined)
		{
			throw new RuntimeException ("ASSERTION: MouseAndroid.kIdUndefined != TouchSurfaceAndroid.kIdUndefined");
		}
	}
	
	private int GetBlastModuleId (MotionEvent p_event)
	{
		int blastModuleId = ModuleCatalog.kModuleTypeIdInvalid;
		
		// Sources are compared by equality with the whole value, so a source with any other
		// combination of bits matches no branch, stays invalid, and is never forwarded.
		int inputSource = p_event.getSource();
		
		if (inputSource == MotionEventAndroid.INPUT_SOURCE_TOUCHPAD)
		{
			blastModuleId = ModuleCatalog.kModuleTypeIdTouchPad;
		}
		else
		if (inputSource == MotionEventAndroid.INPUT_SOURCE_TOUCHSCREEN)
		{
			blastModuleId = ModuleCatalog.kModuleTypeIdTouchScreen;
		}
		else
		if (inputSource == MotionEventAndroid.INPUT_SOURCE_MOUSE)
		{
			blastModuleId = ModuleCatalog.kModuleTypeIdMouse;
		}
		else
		if (inputSource == MotionEventAndroid.INPUT_SOURCE_TOUCHPAD_1)
		{
			blastModuleId = ModuleCatalog.kModuleTypeIdTouchScreen;
		}
		else
		if (inputSource == MotionEventAndroid.INPUT_SOURCE_MOUSE_1)
		{
			blastModuleId = ModuleCatalog.kModuleTypeIdMouse;
		}
		else
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && inputSource == MotionEventAndroid.INPUT_SOURCE_MOUSE_2)
		{
			blastModuleId = ModuleCatalog.kModuleTypeIdMouse;
		}
		
		return blastModuleId;
	}
	
	private static int ActionToBlastRawMsgId (int p_blastModuleId, int p_androidAction)
	{
		// Unmapped actions, such as ACTION_CANCEL from a mouse, keep the undefined id and are
		// still forwarded with it.
		int blastRawMsgId = TouchSurfaceAndroid.kIdUndefined; //==MouseAndroid.kIdUndefined
		
		if (p_blastModuleId == ModuleCatalog.kModuleTypeIdTouchPad
				|| p_blastModuleId == ModuleCatalog.kModuleTypeIdTouchScreen)
		{
			switch (p_androidAction)
			{
			case MotionEvent.ACTION_DOWN:				
			case MotionEvent.ACTION_POINTER_DOWN:
				blastRawMsgId = TouchSurfaceAndroid.kIdRawPointerDown;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				blastRawMsgId = TouchSurfaceAndroid.kIdRawPointerUp;
				break;
			case MotionEvent.ACTION_CANCEL:
				blastRawMsgId = TouchSurfaceAndroid.kIdRawPointerCancel;
				break;
			case MotionEvent.ACTION_MOVE:
				blastRawMsgId = TouchSurfaceAndroid.kIdRawPointerMove;
				break;
			default:
				break;
			}
		}
		else
		if (p_blastModuleId == ModuleCatalog.kModuleTypeIdMouse)
		{
			switch (p_androidAction)
			{
			case MotionEvent.ACTION_DOWN:				
			case MotionEvent.ACTION_POINTER_DOWN:
				blastRawMsgId = MouseAndroid.kIdRawMouseDown;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				blastRawMsgId = MouseAndroid.kIdRawMouseUp;
				break;
			case MotionEvent.ACTION_MOVE:
				blastRawMsgId = MouseAndroid.kIdRawMouseMove;
				break;
			default:
				break;
			}
		}
		
		return blastRawMsgId;
	}

	private static int GetBlastMouseButton(MotionEvent p_event, int p_blastRawMsgId)
	{
		int mouseButton = MouseAndroid.kMouseButtonNone;
		
		// The button is only reported for mouse-down events.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && p_blastRawMsgId == MouseAndroid.kIdRawMouseDown)
		{
			// The button state is matched exactly, so a press while two buttons are held, such as
			// primary plus secondary, reports no button.
			switch (p_event.getButtonState())
			{
			case  MotionEvent.BUTTON_PRIMARY:
				mouseButton = MouseAndroid.kMouseButtonLeft;
				break;
			case  MotionEvent.BUTTON_SECONDARY:
				mouseButton = MouseAndroid.kMouseButtonRight;
				break;
			case  MotionEvent.BUTTON_TERTIARY:				
				mouseButton = MouseAndroid.kMouseButtonCenter;
				break;
			default:
				break;
			}
		}
				
		return mouseButton;
	}

	private void SendRawMotionEvent(MotionEvent p_event, int p_iPointer, int p_blastRawMsgId, int p_blastModuleId)
	{
		float x = p_event.getX(p_iPointer);
		float y = p_event.getY(p_iPointer);
		
		SendMotionEventInternal (p_event, p_iPointer, p_blastRawMsgId, p_blastModuleId, x, y);
	}
	
	private void SendRawHistoricMotionEvent(MotionEvent p_event, int p_iHistory, int p_iPointer, int p_blastRawMsgId, int p_blastModuleId)
	{
		float x = p_event.getHistoricalX(p_iPointer, p_iHistory);
		float y = p_event.getHistoricalY(p_iPointer, p_iHistory);
		
		SendMotionEventInternal (p_event, p_iPointer, p_blastRawMsgId, p_blastModuleId, x, y);
	}

	private void SendMotionEventInternal(MotionEvent p_event, int p_iPointer, int p_blastRawMsgId, int p_blastModuleId, float x, float y)
	{
		// An invalid module id matches neither branch, so the event is dropped here.
		if (p_blastModuleId == ModuleCatalog.kModuleTypeIdTouchPad
				|| p_blastModuleId == ModuleCatalog.kModuleTypeIdTouchScreen)
		{
			TouchSurfaceAndroid.NativeOnPointerEvent(p_blastRawMsgId, p_blastModuleId, p_event.getPointerId(p_iPointer), x, y);
		}
		else
		if (p_blastModuleId == ModuleCatalog.kModuleTypeIdMouse)
		{
			MouseAndroid.NativeOnMouseEvent(p_blastRawMsgId, p_blastModuleId, 
					GetBlastMouseButton(p_event, p_blastRawMsgId), 
					0, 0,
					x, y);
		}
	}
	
	public boolean onTouchEvent(MotionEvent p_event)
	{
		final int actionId = p_event.getActionMasked();
		final int blastModuleId = GetBlastModuleId(p_event);
		final int blastRawMsgId = ActionToBlastRawMsgId(blastModuleId, actionId);

		if (actionId == MotionEvent.ACTION_MOVE)
		{
			// Historical samples go first, oldest index first, each for every pointer, followed by
			// the current positions. With 2 history entries and 3 pointers, that is 6 historical
			// calls followed by 3 current ones.
			final int nHistory = p_event.getHistorySize();
			final int nPointer = p_event.getPointerCount();

			for (int iHistory=0; iHistory<nHistory; ++iHistory)
			{
				for (int iPointer=0; iPointer<nPointer; ++iPointer)
				{
					SendRawHistoricMotionEvent(p_event, iHistory, iPointer, blastRawMsgId, blastModuleId);
				}
			}
			
			for (int iPointer=0; iPointer<nPointer; ++iPointer)
			{
				SendRawMotionEvent(p_event, iPointer, blastRawMsgId, blastModuleId);
			}
		}
		else
		{
			// Down, up and cancel report only the pointer the action refers to; for
			// ACTION_POINTER_DOWN, that is the pointer that just went down.
			final int pointerIdx = p_event.getActionIndex();
			
			SendRawMotionEvent(p_event, pointerIdx, blastRawMsgId, blastModuleId);
		}
		
		// Blocks the UI thread for 12 ms after every touch event; an interrupt only cuts the sleep
		// short.
		try { Thread.sleep(UI_SLEEP_TIME_MS); } catch (Exception ex) {}

		return true;
	}
	
	////////////////////////////////////////////////////////////////////////

	public boolean onGenericMotionEvent(MotionEvent event)
	{
		// Below API 12 the event is consumed with no sleep. Nothing in this method reaches native
		// code, and every path reports the event as consumed.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
		{
			int source = event.getSource();
			
			if ((source & InputDevice.SOURCE_CLASS_POINTER) != 0)
			{
				// getAction is compared unmasked here; hover moves and scrolls from pointer
				// sources return at once, without the sleep that every other event gets.
				switch (event.getAction())
				{
				case MotionEvent.ACTION_HOVER_MOVE:
				case MotionEvent.ACTION_SCROLL:
					return true;
				default:
					break;
				}
			}
			
			try { Thread.sleep(UI_SLEEP_TIME_MS); } catch (Exception ex) {}
		}
		return true;
	}

	
	// Declare the constants for backward compatibility
	// ---------------------------------------------------------
	private static final int INPUT_SOURCE_TOUCHPAD   = 0x00100008;
	
	private static final int INPUT_SOURCE_TOUCHSCREEN   = 0x00001002;
	
	private static final int INPUT_SOURCE_MOUSE   	    = 0x00002002;
	
	private static final int INPUT_SOURCE_TOUCHPAD_1 = 0x00005002;
	private static final int INPUT_SOURCE_MOUSE_1    = 0x00006002;

	private static final int INPUT_SOURCE_MOUSE_2    = 0x00004002;
}
