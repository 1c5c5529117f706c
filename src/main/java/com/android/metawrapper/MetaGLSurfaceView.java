/*
 * Forwards touch and lifecycle events from the UI thread to the native library. Each call is
 * wrapped in a Runnable passed to queueEvent, so every native call runs on the renderer thread
 * started by setRenderer with a MyRenderer. Pause and resume are ordered around the superclass
 * calls, and touches are reduced to a single pointer reported as index 1.
 */
package com.android.metawrapper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

// An implementation of GLSurfaceView that uses the dedicated renderer
// thread to forward the activity events to the native code.
public class MetaGLSurfaceView extends GLSurfaceView {

    MyRenderer mRenderer;

    public MetaGLSurfaceView(Context context) {
        super(context);
        mRenderer = new MyRenderer();
        setRenderer(mRenderer);
        this.setOnTouchListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        queueEvent(new Runnable() {
            public void run() {
            	MetaAndroidWrapperNativeLib.resume();
            }});
    }

    @Override
    public void onPause() {
        // The native pause is queued before super.onPause suspends rendering. onResume does the
        // reverse, restarting the thread first and then queuing the native resume.
        queueEvent(new Runnable() {
            public void run() {
            	MetaAndroidWrapperNativeLib.pause();
            }});
        super.onPause();
    }

    public boolean onTouchEvent(MotionEvent ev) {
    	
        // getAction() is compared whole, so only the four single-pointer actions below match.
        // Other actions, such as a second finger going down, queue nothing but still return true.
        int action = ev.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN: {
        	// Coordinates are copied into finals because the Runnable reads them later on the
        	// renderer thread, after this method has returned.
        	final float x = ev.getX();
        	final float y = ev.getY();
            final int index = 1;
            queueEvent(new Runnable() {
                public void run() {
                	MetaAndroidWrapperNativeLib.touchBegan(index, x, y);
                }});
            break;
        }
        case MotionEvent.ACTION_MOVE: {
        	final float x = ev.getX();
        	final float y = ev.getY();
        	final int index = 1;

                queueEvent(new Runnable() {
                    public void run() {
                        MetaAndroidWrapperNativeLib.touchMoved(index, x, y);
                    }});
            break;
        }
        case MotionEvent.ACTION_UP: {
        	final float x = ev.getX();
        	final float y = ev.getY();
        	final int index = 1;

            // important to sample latest touch point through call queue
            queueEvent(new Runnable() {
                public void run() {
                	MetaAndroidWrapperNativeLib.touchMoved(index, x, y);
                	MetaAndroidWrapperNativeLib.touchEnded(index);
                }});
            break;
        }
        case MotionEvent.ACTION_CANCEL: {
        	final float x = ev.getX();
        	final float y = ev.getY();
        	final int index = 1;

            // important to sample latest touch point through call queue
            queueEvent(new Runnable() {
                public void run() {
                	MetaAndroidWrapperNativeLib.touchMoved(index, x, y);
                	MetaAndroidWrapperNativeLib.touchEnded(index);
                }});
            break;
        }
        }       
  		// Every touch event, handled or not, blocks the UI thread for 25 ms before returning.
  		try {
			Thread.sleep(25);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        return true;
    }

}
