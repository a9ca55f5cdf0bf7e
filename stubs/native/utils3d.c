/* Stands in for libutils3d, the vector renderer's native helpers (VTM's GLMatrix and Tessellator, which stubs/org/oscim gives in Java): the app only loads it. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
	return JNI_VERSION_1_6;
}
