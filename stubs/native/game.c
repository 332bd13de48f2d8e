/* Stand-in for the native library "game" (the cocos2d-x engine and the C++ game): each JNI
   function prints one line with its name and arguments. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_slide_flowFrenzy_SlideUtil_jniInit(JNIEnv *env, jclass cls,
		jstring versionName, jfloat deviceDensity, jfloat deviceSizeInches) {
	const char *version = (*env)->GetStringUTFChars(env, versionName, NULL);
	printf("jniInit(%s, %.2f, %.2f)\n", version, deviceDensity, deviceSizeInches);
	fflush(stdout);
	(*env)->ReleaseStringUTFChars(env, versionName, version);
}

JNIEXPORT void JNICALL Java_slide_flowFrenzy_FlowFrenzyActivity_CPlusOnResume(JNIEnv *env, jclass cls) {
	printf("CPlusOnResume()\n");
	fflush(stdout);
}

JNIEXPORT void JNICALL Java_slide_flowFrenzy_FlowFrenzyActivity_CPlusOnInstall(JNIEnv *env, jclass cls) {
	printf("CPlusOnInstall()\n");
	fflush(stdout);
}
