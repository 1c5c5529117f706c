/*
 * Declares the Java entry points into the native library, which the static block loads when the
 * class is first used. The renderer, surface view and activity call them to drive the native side
 * through setup, frames, lifecycle, touch and keys.
 */
package com.android.metawrapper;

/*
 * MetaAndroidWrapperNativeLib
 * This class is for the JNI calls to the native side.
************************************************************************/
public class MetaAndroidWrapperNativeLib {
   static {
        System.loadLibrary("nativelib");
   }
   public native static void init(int width, int height, String locale);
   public native static void finish();
   public native static void setSize(int width, int height);
   public native static void pause();
   public native static void resume();
   public native static void step();
   public native static void touchBegan(final int index, float x, float y);
   public native static void touchMoved(final int index, float x, float y);
   public native static void touchEnded(int index);
   public native static void keyDown(int code);
   public native static void keyUp(int code);
}
