/*
 * Stand-in for libnativelib, the game's native engine, which is not part of this project.
 * Each JNI function of com.android.metawrapper.MetaAndroidWrapperNativeLib reports its name
 * and arguments through android.util.Log (tag "nativelib") and does nothing else.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *format, ...)
{
    char line[256];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "nativelib"),
                                (*env)->NewStringUTF(env, line));
}

#define NATIVE(name) JNIEXPORT void JNICALL Java_com_android_metawrapper_MetaAndroidWrapperNativeLib_##name

NATIVE(init)(JNIEnv *env, jclass c, jint width, jint height, jstring locale)
{
    const char *lang = (*env)->GetStringUTFChars(env, locale, NULL);
    report(env, "init(%d, %d, %s)", width, height, lang);
    (*env)->ReleaseStringUTFChars(env, locale, lang);
}

NATIVE(finish)(JNIEnv *env, jclass c) { report(env, "finish()"); }
NATIVE(setSize)(JNIEnv *env, jclass c, jint w, jint h) { report(env, "setSize(%d, %d)", w, h); }
NATIVE(pause)(JNIEnv *env, jclass c) { report(env, "pause()"); }
NATIVE(resume)(JNIEnv *env, jclass c) { report(env, "resume()"); }
NATIVE(step)(JNIEnv *env, jclass c) { report(env, "step()"); }
NATIVE(touchBegan)(JNIEnv *env, jclass c, jint i, jfloat x, jfloat y) { report(env, "touchBegan(%d, %.1f, %.1f)", i, x, y); }
NATIVE(touchMoved)(JNIEnv *env, jclass c, jint i, jfloat x, jfloat y) { report(env, "touchMoved(%d, %.1f, %.1f)", i, x, y); }
NATIVE(touchEnded)(JNIEnv *env, jclass c, jint i) { report(env, "touchEnded(%d)", i); }
NATIVE(keyDown)(JNIEnv *env, jclass c, jint code) { report(env, "keyDown(%d)", code); }
NATIVE(keyUp)(JNIEnv *env, jclass c, jint code) { report(env, "keyUp(%d)", code); }
