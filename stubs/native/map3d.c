/* Stands in for libmap3d, the 3D terrain renderer behind fendelor.map.GLMap's natives: it keeps what it is given and answers from it, and draws a plain frame. */
#include <jni.h>
#include <string.h>
#include <dlfcn.h>

#define MODES 32
#define NAME 64

/* The renderer's state: one 3D view at a time, as the app has. */
static struct {
	int width, height, depth;
	char hl[NAME], altitude[NAME];
	double left, right, top, bottom;
	int modes[MODES][2], modeCount;
	int date[5], shadowPercent;
	float lat, lon;
	int accuracy, altitudeM, bearing, speed, located, reported;
	int cameraHeight, frameRate[2], trackPoints, trackWaypoints, touch[4], paused, frames;
	long tileBytes;
} s;

static void copyName(JNIEnv *env, jobjectArray names, int i, char *to) {
	jstring name = names != NULL && i < (*env)->GetArrayLength(env, names) ? (*env)->GetObjectArrayElement(env, names, i) : NULL;
	const char *chars;
	to[0] = 0;
	if (name != NULL) {
		chars = (*env)->GetStringUTFChars(env, name, NULL);
		strncpy(to, chars, NAME - 1);
		to[NAME - 1] = 0;
		(*env)->ReleaseStringUTFChars(env, name, chars);
	}
}

static int mode(int key, int otherwise) {
	int i;
	for (i = 0; i < s.modeCount; i++) {
		if (s.modes[i][0] == key) {
			return s.modes[i][1];
		}
	}
	return otherwise;
}

JNIEXPORT void JNICALL Java_fendelor_map_GLMap_nativeInitGL(JNIEnv *env, jobject map, jint width, jint height, jint depth, jobjectArray names) {
	s.width = width;
	s.height = height;
	s.depth = depth;
	/* the callbacks by the names the app gives: 3 the altitude text, 4 the check of the viewed place */
	copyName(env, names, 3, s.altitude);
	copyName(env, names, 4, s.hl);
	s.reported = 0;
}

JNIEXPORT void JNICALL Java_fendelor_map_GLMap_nativeInitMap(JNIEnv *env, jobject map, jstring path, jint flwidth, jint flheight,
		jint maxResX, jint maxResY, jdouble left, jdouble right, jdouble top, jdouble bottom, jdouble height) {
	s.frames = 0;
}

JNIEXPORT void JNICALL Java_fendelor_map_GLMap_nativeInitAtlas(JNIEnv *env, jobject map, jstring path, jint mapWidth, jint mapHeight,
		jint tileWidth, jint tileHeight, jdouble zoomFactor, jdouble minLon, jdouble minLat, jdouble maxLon, jdouble maxLat,
		jint initialLevel, jint flipMode, jboolean useCache, jstring cachePath) {
	s.left = minLon;
	s.bottom = minLat;
	s.right = maxLon;
	s.top = maxLat;
	/* the camera starts 1000 m above the terrain at the atlas' initial level (1 or 3) */
	s.cameraHeight = 1000 * initialLevel;
}

JNIEXPORT void JNICALL Java_fendelor_map_GLMap_nativeInit3D(JNIEnv *env, jobject map) {
	s.frames = 0;
}

/* value 1 moves the camera down to half its height, -1 up to twice */
JNIEXPORT void JNICALL Java_fendelor_map_GLMap_nativeScale(JNIEnv *env, jobject map, jint value) {
	if (value > 0 && s.cameraHeight > 100) {
		s.cameraHeight /= 2;
	} else if (value < 0 && s.cameraHeight < 1000000) {
		s.cameraHeight *= 2;
	}
}

JNIEXPORT void JNICALL Java_fendelor_map_GLMap_nativeSetMode(JNIEnv *env, jobject map, jint key, jint value) {
	int i;
	for (i = 0; i < s.modeCount && s.modes[i][0] != key; i++) {
	}
	if (i < MODES) {
		s.modes[i][0] = key;
		s.modes[i][1] = value;
		if (i == s.modeCount) {
			s.modeCount++;
		}
	}
}

/* a new date starts the shadows' calculation; each frame drawn takes it a fifth further */
JNIEXPORT void JNICALL Java_fendelor_map_GLMap_nativeSetDateTimeUTC(JNIEnv *env, jobject map, jint year, jint month, jint day, jint hour, jint minute) {
	s.date[0] = year;
	s.date[1] = month;
	s.date[2] = day;
	s.date[3] = hour;
	s.date[4] = minute;
	s.shadowPercent = 0;
}

JNIEXPORT jint JNICALL Java_fendelor_map_GLMap_nativeGetShadowPercent(JNIEnv *env, jobject map) {
	return s.shadowPercent;
}

JNIEXPORT void JNICALL Java_fendelor_map_GLMap_nativeResize(JNIEnv *env, jobject map, jint width, jint height) {
	s.width = width;
	s.height = height;
}

JNIEXPORT void JNICALL Java_fendelor_map_GLMap_nativeOnDestroy(JNIEnv *env, jobject map) {
	s.reported = 0;
	s.frames = 0;
}

JNIEXPORT void JNICALL Java_fendelor_map_GLMap_nativeOnPause(JNIEnv *env, jobject map) {
	s.paused = 1;
}

/* visible again: the next frame checks its place again */
JNIEXPORT void JNICALL Java_fendelor_map_GLMap_nativeOnResume(JNIEnv *env, jobject map) {
	s.paused = 0;
	s.reported = 0;
}

/* The frame: the camera's place goes to the app's check (the callback it named) when it is new, the altitude text follows the camera, and the frame is cleared to a plain colour where a GL context is current. */
JNIEXPORT void JNICALL Java_fendelor_map_GLMap_nativeDrawIteration(JNIEnv *env, jobject map, jdouble offsetX, jdouble offsetY,
		jdouble offsetZ, jint zoomLevel, jint textureId, jint row, jint column, jint level) {
	void (*clearColor)(float, float, float, float) = (void (*)(float, float, float, float)) dlsym(RTLD_DEFAULT, "glClearColor");
	void (*clear)(unsigned int) = (void (*)(unsigned int)) dlsym(RTLD_DEFAULT, "glClear");
	jclass type = (*env)->GetObjectClass(env, map);
	jmethodID method;
	s.frames++;
	if (s.shadowPercent < 100) {
		s.shadowPercent += 20;
	}
	if (s.located && !s.reported && s.hl[0] && (method = (*env)->GetMethodID(env, type, s.hl, "(IFF)Z")) != NULL) {
		s.reported = 1;
		(*env)->CallBooleanMethod(env, map, method, 0, s.lat, s.lon);
	}
	if (s.altitude[0] && (method = (*env)->GetMethodID(env, type, s.altitude, "(I)V")) != NULL) {
		(*env)->CallVoidMethod(env, map, method, s.cameraHeight);
	}
	(*env)->ExceptionClear(env);
	if (clearColor != NULL && clear != NULL) {
		clearColor(0.55f, 0.7f, 0.85f, 1.0f);
		clear(0x4000 | 0x100);
	}
}

JNIEXPORT jint JNICALL Java_fendelor_map_GLMap_nativeGetCameraAngle(JNIEnv *env, jobject map) {
	return mode(1002, 45);
}

JNIEXPORT jint JNICALL Java_fendelor_map_GLMap_nativeGetCameraHeight(JNIEnv *env, jobject map) {
	return s.cameraHeight;
}

JNIEXPORT void JNICALL Java_fendelor_map_GLMap_nativeSetLocationLatLon(JNIEnv *env, jobject map, jfloat lat, jfloat lon,
		jint accuracy, jint altitude, jint bearing, jint speed) {
	if (lat != s.lat || lon != s.lon) {
		s.reported = 0;
	}
	s.lat = lat;
	s.lon = lon;
	s.accuracy = accuracy;
	s.altitudeM = altitude;
	s.bearing = bearing;
	s.speed = speed;
	s.located = 1;
}

JNIEXPORT jfloat JNICALL Java_fendelor_map_GLMap_nativeGetLocationLat(JNIEnv *env, jobject map) {
	return s.lat;
}

JNIEXPORT jfloat JNICALL Java_fendelor_map_GLMap_nativeGetLocationLon(JNIEnv *env, jobject map) {
	return s.lon;
}

JNIEXPORT void JNICALL Java_fendelor_map_GLMap_nativeSetFrameRates(JNIEnv *env, jobject map, jint normal, jint navigation) {
	s.frameRate[0] = normal;
	s.frameRate[1] = navigation;
}

JNIEXPORT void JNICALL Java_fendelor_map_GLMap_nativeSetTrack(JNIEnv *env, jobject map, jfloatArray x, jfloatArray y,
		jobjectArray titles, jint count, jint color) {
	s.trackPoints = x != NULL ? (*env)->GetArrayLength(env, x) / 2 : 0;
	s.trackWaypoints = titles != NULL ? (*env)->GetArrayLength(env, titles) : 0;
}

JNIEXPORT void JNICALL Java_fendelor_map_GLMap_nativeCloseTrack(JNIEnv *env, jobject map) {
	s.trackPoints = 0;
	s.trackWaypoints = 0;
}

JNIEXPORT void JNICALL Java_fendelor_map_GLMap_nativeNotifyTileByteArray(JNIEnv *env, jobject map, jbyteArray name, jbyteArray data, jstring key) {
	s.tileBytes += data != NULL ? (*env)->GetArrayLength(env, data) : 0;
}

JNIEXPORT void JNICALL Java_fendelor_map_GLMap_nativeSetTouch(JNIEnv *env, jobject map, jint x1, jint y1, jint x2, jint y2,
		jfloat scaleX, jfloat scaleY, jint action) {
	s.touch[0] = x1;
	s.touch[1] = y1;
	s.touch[2] = x2;
	s.touch[3] = y2;
}
