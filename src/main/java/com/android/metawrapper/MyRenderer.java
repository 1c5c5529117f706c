/*
 * Connects the GL renderer callbacks to the native library. Surface creation initialises it with
 * the screen size recorded by MetaAndroidServices.prepare and the language code, resizes go to
 * setSize, and each frame calls step.
 */
package com.android.metawrapper;

import android.opengl.GLSurfaceView;

import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class MyRenderer implements GLSurfaceView.Renderer {

   public void onDrawFrame(GL10 gl) {
	   MetaAndroidWrapperNativeLib.step();
   	}

   public void onSurfaceChanged(GL10 gl, int w, int h) {
	   MetaAndroidWrapperNativeLib.setSize(w, h);
   }

   public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	   // get locale and pass that off
	   Locale l = Locale.getDefault();
	   String lang_code = l.getLanguage();
	   MetaAndroidWrapperNativeLib.init(MetaAndroidServices.getScreenWidth(), MetaAndroidServices.getScreenHeight(), lang_code);
   }
}
