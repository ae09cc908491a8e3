/*
 * Turns raw touch events on a view into listener callbacks that carry the positions of every
 * active pointer when a touch begins, moves or ends, and reports single taps separately. Each
 * event goes first to a GestureDetector, which calls back into this class's gesture methods and so
 * reaches handleSingleTap, and then to the switch that builds coordinate arrays for the start,
 * move and end callbacks. onTouch always consumes the event, so the view keeps receiving the rest
 * of each gesture.
 */
package com.dordario.flicktenniscollegewars;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class TouchRecognizer implements View.OnTouchListener,
GestureDetector.OnGestureListener {

	public static interface TouchRecognizerListener {
		public void handleTouchStarted(float[] x, float[] y);

		public void handleTouchMoved(float[] x,float[] y);

		public void handleTouchEnded(float[] x, float[]y);

		public void handleSingleTap(float x, float y);
	}

	private TouchRecognizerListener listener;
	private GestureDetector gestureDetector;

	public TouchRecognizer(TouchRecognizerListener listener) {
		this.listener = listener;
		gestureDetector = new GestureDetector(this);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Feeding the detector before the raw handler means that when a finger lifts,
		// handleSingleTap fires before handleTouchEnded.
		gestureDetector.onTouchEvent(event);
		handleTouch(event);
		return true;
	}

	private void handleTouch(MotionEvent event) {
		// getActionMasked strips the pointer index bits, so a second finger going down arrives as
		// ACTION_POINTER_DOWN and is handled like the first. Any other action produces no
		// callback.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			handleTouchStart(event);
			break;
		case MotionEvent.ACTION_MOVE:
			handleTouchMove(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			handleTouchEnd(event);
			break;
		}
	}

	/**
	 * Copies each pointer's position by pointer index into the caller's arrays. If either array's
	 * length differs from the pointer count, nothing is written and the arrays keep their zeros;
	 * the handlers below always size them to match.
	 */
	private void extractLocations(MotionEvent event, float[]x, float[] y){
		int pointerCount = event.getPointerCount();
		if(x.length==pointerCount && y.length==pointerCount){
			for(int i=0;i<pointerCount;i++){
				x[i]=event.getX(i);
				y[i]=event.getY(i);
			}
		}
	}

	private void handleTouchMove(MotionEvent event) {
		int pointerCount = event.getPointerCount();
		float[] x=new float[pointerCount];
		float[] y=new float[pointerCount];
		extractLocations(event, x, y);
		listener.handleTouchMoved(x, y);
	}

	/**
	 * On ACTION_POINTER_UP the lifting pointer is still counted, so with two fingers down and one
	 * lifted, both positions are reported.
	 */
	private void handleTouchEnd(MotionEvent event) {
		int pointerCount = event.getPointerCount();
		float[] x=new float[pointerCount];
		float[] y=new float[pointerCount];
		extractLocations(event, x, y);
		listener.handleTouchEnded(x, y);
	}

	private void handleTouchStart(MotionEvent event) {
		int pointerCount = event.getPointerCount();
		float[] x=new float[pointerCount];
		float[] y=new float[pointerCount];
		extractLocations(event, x, y);
		listener.handleTouchStarted(x, y);
	}

	/**
	 * Returning false here does not change event delivery, since onTouch ignores the detector's
	 * result.
	 */
	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@Override
	public boolean onScroll(MotionEvent startEvent, MotionEvent endEvent, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	/**
	 * Reports the first pointer's position at lift; returning true tells the detector the tap was
	 * handled.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		float xLocation = event.getX();
		float yLocation = event.getY();

		listener.handleSingleTap(xLocation, yLocation);
		return true;
	}
}
