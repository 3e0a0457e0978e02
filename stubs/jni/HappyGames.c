/*
 * Plain stand-in for the native game engine libHappyGames, which is not rebuilt here. Each entry
 * point logs what it received through android.util.Log.i under the tag "HappyGames" and returns 0.
 */
#include <jni.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *text) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "HappyGames"),
			(*env)->NewStringUTF(env, text));
}

JNIEXPORT jint JNICALL Java_com_google_cloud_org_d_H(JNIEnv *env, jclass cls, jint event, jint x, jint y) {
	char text[64];
	snprintf(text, sizeof text, "H(%d, %d, %d)", event, x, y);
	logCall(env, text);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_google_cloud_org_d_S(JNIEnv *env, jclass cls, jint sdkVersion, jint width,
		jint height, jobject bitmap, jobject callback) {
	char text[64];
	snprintf(text, sizeof text, "S(%d, %d, %d)", sdkVersion, width, height);
	logCall(env, text);
	return 0;
}

JNIEXPORT void JNICALL Java_com_google_cloud_org_d_N(JNIEnv *env, jclass cls) {
	logCall(env, "N()");
}
