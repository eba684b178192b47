/*
 * STAND-IN, not the real library: a plain replacement for LibXIStream_JAVA, the native
 * library of the XI capture card (its SDK, the device and its video renderer), which can't
 * be had here. It serves the 26 native methods of com.lanlefen.xicapture.LibXIStream:
 * its devices capture a moving test picture (colour bars and a moving block), and its
 * renderer paints the frames, scaled, into the preview through Java's Graphics.
 * Settings, Java system properties read when asked: xistream.devices (how many devices,
 * default 1) and xistream.signal (WIDTHxHEIGHT@DURATIONp or ...i, the duration in 100 ns
 * units, default 1920x1080@400000p; none for no signal).
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define MAX_SLOTS     16
#define PROPERTY_BASE 0x100
#define DSHOW_ID      "XIStream stand-in device %d"
#define FN(name)      JNICALL Java_com_lanlefen_xicapture_LibXIStream_##name

typedef struct {
	jobject applet;                 /* global reference of the applet given to GetJavaWnd */
	int nWidth, nHeight;            /* its size when a renderer was last created or reset on it */
} Wnd;

typedef struct {
	int bKnown, bOpen, bArmed, bRunning, bThread;
	int nWidth, nHeight, nFrameDuration;
	int nParam[4];                  /* Video Proc Amp values, kept by the device */
	pthread_t thread;
} Device;

typedef struct {
	int bUsed, hWnd, nWidth, nHeight;
	jobject image, pixels;          /* global references: BufferedImage and its int[] */
} Renderer;

/* min, max and default of each VideoProcParamType ordinal */
static const int PARAM_RANGE[4][3] = { { -100, 100, 0 }, { 0, 200, 100 }, { -180, 180, 0 }, { 0, 200, 100 } };

static JavaVM *g_vm;
static pthread_mutex_t g_mutex = PTHREAD_MUTEX_INITIALIZER;
static Wnd g_wnd[MAX_SLOTS];
static int g_hLastWnd;
static Device g_device[MAX_SLOTS];
static Renderer g_renderer[MAX_SLOTS];

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
	g_vm = vm;
	return JNI_VERSION_1_6;
}

static jmethodID Method(JNIEnv *env, jobject obj, const char *name, const char *sig) {
	return (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), name, sig);
}

static void GetProperty(JNIEnv *env, const char *name, const char *def, char *out, size_t n) {
	jclass cls = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, cls, "getProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	jstring value = (*env)->CallStaticObjectMethod(env, cls, get, (*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, def));
	const char *sz = (*env)->GetStringUTFChars(env, value, NULL);
	snprintf(out, n, "%s", sz);
	(*env)->ReleaseStringUTFChars(env, value, sz);
}

static int DeviceCount(JNIEnv *env) {
	char sz[32];
	GetProperty(env, "xistream.devices", "1", sz, sizeof sz);
	int n = atoi(sz);
	return n < 0 ? 0 : n > MAX_SLOTS ? MAX_SLOTS : n;
}

/* Lookups: the caller holds g_mutex. */
static Wnd *FindWnd(int hWnd) {
	return hWnd > 0 && hWnd <= MAX_SLOTS && g_wnd[hWnd - 1].applet ? &g_wnd[hWnd - 1] : NULL;
}

static Device *FindDevice(int hDevice) {
	return hDevice > 0 && hDevice <= MAX_SLOTS && g_device[hDevice - 1].bOpen ? &g_device[hDevice - 1] : NULL;
}

static Device *FindProperty(int hProperty) {
	return hProperty >= PROPERTY_BASE && hProperty < PROPERTY_BASE + MAX_SLOTS ? &g_device[hProperty - PROPERTY_BASE] : NULL;
}

static Renderer *FindRenderer(int hRenderer) {
	return hRenderer > 0 && hRenderer <= MAX_SLOTS && g_renderer[hRenderer - 1].bUsed ? &g_renderer[hRenderer - 1] : NULL;
}

/* A new local reference to the window's applet, or NULL. */
static jobject WndApplet(JNIEnv *env, int hWnd) {
	pthread_mutex_lock(&g_mutex);
	Wnd *wnd = FindWnd(hWnd);
	jobject applet = wnd ? (*env)->NewLocalRef(env, wnd->applet) : NULL;
	pthread_mutex_unlock(&g_mutex);
	return applet;
}

/* The window's current size; false for an unknown window. */
static int WndSize(JNIEnv *env, int hWnd, int *pWidth, int *pHeight) {
	jobject applet = WndApplet(env, hWnd);
	if (applet == NULL) {
		return 0;
	}
	*pWidth = (*env)->CallIntMethod(env, applet, Method(env, applet, "getWidth", "()I"));
	*pHeight = (*env)->CallIntMethod(env, applet, Method(env, applet, "getHeight", "()I"));
	(*env)->DeleteLocalRef(env, applet);
	return 1;
}

/* The window's current size becomes the one its renderer draws at. */
static int RecordWndSize(JNIEnv *env, int hWnd) {
	int nWidth, nHeight;
	if (!WndSize(env, hWnd, &nWidth, &nHeight)) {
		return 0;
	}
	pthread_mutex_lock(&g_mutex);
	Wnd *wnd = FindWnd(hWnd);
	if (wnd) {
		wnd->nWidth = nWidth;
		wnd->nHeight = nHeight;
	}
	pthread_mutex_unlock(&g_mutex);
	return wnd != NULL;
}

JNIEXPORT jboolean FN(XIS_1Initialize)(JNIEnv *env, jclass cls) {
	return JNI_TRUE;
}

JNIEXPORT void FN(XIS_1Uninitialize)(JNIEnv *env, jclass cls) {
	pthread_mutex_lock(&g_mutex);
	for (int i = 0; i < MAX_SLOTS; i++) {
		if (g_wnd[i].applet) {
			(*env)->DeleteGlobalRef(env, g_wnd[i].applet);
		}
	}
	memset(g_wnd, 0, sizeof g_wnd);
	g_hLastWnd = 0;
	pthread_mutex_unlock(&g_mutex);
}

JNIEXPORT jint FN(GetJavaWnd)(JNIEnv *env, jclass cls, jobject drawPanel) {
	int hWnd = 0;
	pthread_mutex_lock(&g_mutex);
	for (int i = 0; i < MAX_SLOTS && hWnd == 0; i++) {
		if (g_wnd[i].applet && (*env)->IsSameObject(env, g_wnd[i].applet, drawPanel)) {
			hWnd = i + 1;
		}
	}
	for (int i = 0; i < MAX_SLOTS && hWnd == 0 && drawPanel; i++) {
		if (g_wnd[i].applet == NULL) {
			g_wnd[i].applet = (*env)->NewGlobalRef(env, drawPanel);
			hWnd = i + 1;
		}
	}
	g_hLastWnd = hWnd;
	pthread_mutex_unlock(&g_mutex);
	return hWnd;
}

JNIEXPORT jint FN(XIS_1GetVideoCaptureCount)(JNIEnv *env, jclass cls) {
	return DeviceCount(env);
}

JNIEXPORT jstring FN(XIS_1GetVideoCaptureInfo)(JNIEnv *env, jclass cls, jint nIndex) {
	char szDShowID[64];
	if (nIndex < 0 || nIndex >= DeviceCount(env)) {
		return NULL;
	}
	snprintf(szDShowID, sizeof szDShowID, DSHOW_ID, nIndex);
	return (*env)->NewStringUTF(env, szDShowID);
}

JNIEXPORT jint FN(XIS_1OpenVideoCapture)(JNIEnv *env, jclass cls, jstring szDShowID) {
	int nIndex, hDevice = 0;
	if (szDShowID == NULL) {
		return 0;
	}
	const char *sz = (*env)->GetStringUTFChars(env, szDShowID, NULL);
	int bScanned = sscanf(sz, DSHOW_ID, &nIndex) == 1;
	(*env)->ReleaseStringUTFChars(env, szDShowID, sz);
	if (!bScanned || nIndex < 0 || nIndex >= DeviceCount(env)) {
		return 0;
	}
	pthread_mutex_lock(&g_mutex);
	Device *dev = &g_device[nIndex];
	if (!dev->bKnown) {
		for (int i = 0; i < 4; i++) {
			dev->nParam[i] = PARAM_RANGE[i][2];
		}
		dev->bKnown = 1;
	}
	dev->bOpen = 1;
	hDevice = nIndex + 1;
	pthread_mutex_unlock(&g_mutex);
	return hDevice;
}

static void DrawTestPicture(jint *pPixels, int nWidth, int nHeight, int nFrame) {
	static const jint BARS[7] = { 0xBFBFBF, 0xBFBF00, 0x00BFBF, 0x00BF00, 0xBF00BF, 0xBF0000, 0x0000BF };
	int nBlock = nWidth / 8, nBlockX = (nFrame * 16) % (nWidth - nBlock + 1);
	for (int y = 0; y < nHeight; y++) {
		for (int x = 0; x < nWidth; x++) {
			jint color = x >= nBlockX && x < nBlockX + nBlock ? 0xFFFFFF : 0x101010;
			pPixels[y * nWidth + x] = y < nHeight * 2 / 3 ? BARS[x * 7 / nWidth] : color;
		}
	}
}

static void *CaptureThread(void *arg) {
	Device *dev = arg;
	JNIEnv *env;
	(*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **)&env, NULL);
	pthread_mutex_lock(&g_mutex);
	int nWidth = dev->nWidth, nHeight = dev->nHeight;
	long nPeriod = (long)dev->nFrameDuration * 100;
	pthread_mutex_unlock(&g_mutex);
	jint *pFrame = malloc((size_t)nWidth * nHeight * 4);
	jobject buffer = (*env)->NewDirectByteBuffer(env, pFrame, (jlong)nWidth * nHeight * 4);
	jclass swing = (*env)->FindClass(env, "javax/swing/SwingUtilities");
	jmethodID ancestor = (*env)->GetStaticMethodID(env, swing, "getWindowAncestor", "(Ljava/awt/Component;)Ljava/awt/Window;");
	struct timespec next;
	clock_gettime(CLOCK_MONOTONIC, &next);
	for (int nFrame = 0;; nFrame++) {
		pthread_mutex_lock(&g_mutex);
		int bRunning = dev->bRunning, bArmed = dev->bArmed;
		Wnd *wnd = FindWnd(g_hLastWnd);
		jobject applet = wnd ? (*env)->NewLocalRef(env, wnd->applet) : NULL;
		pthread_mutex_unlock(&g_mutex);
		if (!bRunning) {
			break;
		}
		DrawTestPicture(pFrame, nWidth, nHeight, nFrame);
		if (bArmed && applet) {
			jobject window = (*env)->CallStaticObjectMethod(env, swing, ancestor, applet);
			jmethodID callback = window ? Method(env, window, "VideoCaptureCallback", "(Ljava/nio/ByteBuffer;I)V") : NULL;
			if (callback) {
				(*env)->CallVoidMethod(env, window, callback, buffer, nWidth * 4);
			}
			if ((*env)->ExceptionCheck(env)) {
				(*env)->ExceptionDescribe(env);
			}
			(*env)->DeleteLocalRef(env, window);
		}
		(*env)->DeleteLocalRef(env, applet);
		next.tv_nsec += nPeriod;
		next.tv_sec += next.tv_nsec / 1000000000;
		next.tv_nsec %= 1000000000;
		clock_nanosleep(CLOCK_MONOTONIC, TIMER_ABSTIME, &next, NULL);
	}
	(*env)->DeleteLocalRef(env, swing);
	(*env)->DeleteLocalRef(env, buffer);
	free(pFrame);
	(*g_vm)->DetachCurrentThread(g_vm);
	return NULL;
}

JNIEXPORT jboolean FN(XIS_1StopVideoCapture)(JNIEnv *env, jclass cls, jint hVideoDevice) {
	pthread_mutex_lock(&g_mutex);
	Device *dev = FindDevice(hVideoDevice);
	int bThread = dev && dev->bThread;
	pthread_t thread;
	if (bThread) {
		dev->bRunning = 0;
		dev->bThread = 0;
		thread = dev->thread;
	}
	pthread_mutex_unlock(&g_mutex);
	if (bThread) {
		pthread_join(thread, NULL);
	}
	return bThread ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void FN(XIS_1CloseVideoCapture)(JNIEnv *env, jclass cls, jint hVideoDevice) {
	Java_com_lanlefen_xicapture_LibXIStream_XIS_1StopVideoCapture(env, cls, hVideoDevice);
	pthread_mutex_lock(&g_mutex);
	Device *dev = FindDevice(hVideoDevice);
	if (dev) {
		dev->bOpen = 0;
		dev->bArmed = 0;
	}
	pthread_mutex_unlock(&g_mutex);
}

JNIEXPORT jboolean FN(XIS_1StartVideoCapture)(JNIEnv *env, jclass cls, jint hVideoDevice, jint nColorSpace, jint nWidth, jint nHeight) {
	pthread_mutex_lock(&g_mutex);
	Device *dev = FindDevice(hVideoDevice);
	int bStart = dev && !dev->bThread && nWidth > 0 && nHeight > 0 && dev->nFrameDuration > 0;
	if (bStart) {
		dev->nWidth = nWidth;
		dev->nHeight = nHeight;
		dev->bRunning = 1;
		dev->bThread = pthread_create(&dev->thread, NULL, CaptureThread, dev) == 0;
		bStart = dev->bThread;
	}
	pthread_mutex_unlock(&g_mutex);
	return bStart ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean FN(XIS_1SetVideoCaptureFormat)(JNIEnv *env, jclass cls, jint hVideoDevice, jint nColorSpace, jint nWidth, jint nHeight, jint nFrameDuration) {
	pthread_mutex_lock(&g_mutex);
	Device *dev = FindDevice(hVideoDevice);
	if (dev) {
		dev->nWidth = nWidth;
		dev->nHeight = nHeight;
		dev->nFrameDuration = nFrameDuration;
	}
	pthread_mutex_unlock(&g_mutex);
	return dev ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean FN(XIS_1SetVideoCaptureCallback)(JNIEnv *env, jclass cls, jint hVideoDevice) {
	pthread_mutex_lock(&g_mutex);
	Device *dev = FindDevice(hVideoDevice);
	if (dev) {
		dev->bArmed = 1;
	}
	pthread_mutex_unlock(&g_mutex);
	return dev ? JNI_TRUE : JNI_FALSE;
}

/* A new BufferedImage of nWidth x nHeight 0x00RRGGBB pixels into *pImage and its int[] into *pPixels, as global references. */
static void NewImage(JNIEnv *env, int nWidth, int nHeight, jobject *pImage, jobject *pPixels) {
	jclass cls = (*env)->FindClass(env, "java/awt/image/BufferedImage");
	jobject image = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(III)V"), nWidth, nHeight, 1 /* TYPE_INT_RGB */);
	jobject raster = (*env)->CallObjectMethod(env, image, Method(env, image, "getRaster", "()Ljava/awt/image/WritableRaster;"));
	jobject data = (*env)->CallObjectMethod(env, raster, Method(env, raster, "getDataBuffer", "()Ljava/awt/image/DataBuffer;"));
	jobject pixels = (*env)->CallObjectMethod(env, data, Method(env, data, "getData", "()[I"));
	*pImage = (*env)->NewGlobalRef(env, image);
	*pPixels = (*env)->NewGlobalRef(env, pixels);
}

JNIEXPORT jint FN(XIS_1CreateVideoRenderer)(JNIEnv *env, jclass cls, jint hWnd, jint nColorSpace, jint nWidth, jint nHeight) {
	int hRenderer = 0;
	jobject image, pixels;
	if (nWidth <= 0 || nHeight <= 0 || !RecordWndSize(env, hWnd)) {
		return 0;
	}
	NewImage(env, nWidth, nHeight, &image, &pixels);
	pthread_mutex_lock(&g_mutex);
	for (int i = 0; i < MAX_SLOTS && hRenderer == 0; i++) {
		if (!g_renderer[i].bUsed) {
			g_renderer[i] = (Renderer) { 1, hWnd, nWidth, nHeight, image, pixels };
			hRenderer = i + 1;
		}
	}
	if (hRenderer == 0) {
		(*env)->DeleteGlobalRef(env, image);
		(*env)->DeleteGlobalRef(env, pixels);
	}
	pthread_mutex_unlock(&g_mutex);
	return hRenderer;
}

JNIEXPORT void FN(XIS_1DestroyVideoRenderer)(JNIEnv *env, jclass cls, jint hVideoRenderer) {
	pthread_mutex_lock(&g_mutex);
	Renderer *r = FindRenderer(hVideoRenderer);
	if (r) {
		(*env)->DeleteGlobalRef(env, r->image);
		(*env)->DeleteGlobalRef(env, r->pixels);
		memset(r, 0, sizeof *r);
	}
	pthread_mutex_unlock(&g_mutex);
}

JNIEXPORT jboolean FN(XIS_1ResetVideoRenderer)(JNIEnv *env, jclass cls, jint hVideoRenderer, jint hWnd, jint nColorSpace, jint nWidth, jint nHeight) {
	jobject image = NULL, pixels = NULL;
	if (nWidth <= 0 || nHeight <= 0 || !RecordWndSize(env, hWnd)) {
		return JNI_FALSE;
	}
	NewImage(env, nWidth, nHeight, &image, &pixels);
	pthread_mutex_lock(&g_mutex);
	Renderer *r = FindRenderer(hVideoRenderer);
	if (r) {
		jobject old[2] = { r->image, r->pixels };
		*r = (Renderer) { 1, hWnd, nWidth, nHeight, image, pixels };
		image = old[0];
		pixels = old[1];
	}
	(*env)->DeleteGlobalRef(env, image);
	(*env)->DeleteGlobalRef(env, pixels);
	pthread_mutex_unlock(&g_mutex);
	return r ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void FN(XIS_1SetVideoRendererPosition)(JNIEnv *env, jclass cls, jint hVideoRenderer, jint hWnd) {
	pthread_mutex_lock(&g_mutex);
	Renderer *r = FindRenderer(hVideoRenderer);
	if (r && FindWnd(hWnd)) {
		r->hWnd = hWnd;
	}
	pthread_mutex_unlock(&g_mutex);
}

JNIEXPORT jboolean FN(IsResetVideoRenderer)(JNIEnv *env, jclass cls, jint hWnd) {
	int nWidth, nHeight, bReset = 0;
	if (WndSize(env, hWnd, &nWidth, &nHeight)) {
		pthread_mutex_lock(&g_mutex);
		Wnd *wnd = FindWnd(hWnd);
		bReset = wnd && (wnd->nWidth != nWidth || wnd->nHeight != nHeight);
		pthread_mutex_unlock(&g_mutex);
	}
	return bReset ? JNI_TRUE : JNI_FALSE;
}

/* Copies the frame into the renderer's image and paints it, scaled to the window's size at the last reset. */
JNIEXPORT jboolean FN(XIS_1VideoRendererDrawImage)(JNIEnv *env, jclass cls, jint hVideoRenderer, jobject videoBuffer, jint cbStride, jint nFlags) {
	pthread_mutex_lock(&g_mutex);
	Renderer *r = FindRenderer(hVideoRenderer);
	Wnd *wnd = r ? FindWnd(r->hWnd) : NULL;
	jobject applet = wnd ? (*env)->NewLocalRef(env, wnd->applet) : NULL;
	jobject image = wnd ? (*env)->NewLocalRef(env, r->image) : NULL;
	jobject pixels = wnd ? (*env)->NewLocalRef(env, r->pixels) : NULL;
	int nWidth = r ? r->nWidth : 0, nHeight = r ? r->nHeight : 0;
	int nWndWidth = wnd ? wnd->nWidth : 0, nWndHeight = wnd ? wnd->nHeight : 0;
	pthread_mutex_unlock(&g_mutex);
	unsigned char *pFrame = videoBuffer ? (*env)->GetDirectBufferAddress(env, videoBuffer) : NULL;
	if (applet == NULL || pFrame == NULL || cbStride < nWidth * 4) {
		return JNI_FALSE;
	}
	jlong nRows = (*env)->GetDirectBufferCapacity(env, videoBuffer) / cbStride;
	for (int y = 0; y < nHeight && y < nRows; y++) {
		(*env)->SetIntArrayRegion(env, pixels, y * nWidth, nWidth, (jint *)(pFrame + (size_t)y * cbStride));
	}
	jobject graphics = (*env)->CallObjectMethod(env, applet, Method(env, applet, "getGraphics", "()Ljava/awt/Graphics;"));
	if (graphics) {
		(*env)->CallBooleanMethod(env, graphics, Method(env, graphics, "drawImage", "(Ljava/awt/Image;IIIILjava/awt/image/ImageObserver;)Z"),
				image, 0, 0, nWndWidth, nWndHeight, NULL);
		(*env)->CallVoidMethod(env, graphics, Method(env, graphics, "dispose", "()V"));
	}
	(*env)->DeleteLocalRef(env, graphics);
	(*env)->DeleteLocalRef(env, applet);
	(*env)->DeleteLocalRef(env, image);
	(*env)->DeleteLocalRef(env, pixels);
	return JNI_TRUE;
}

JNIEXPORT jint FN(XIS_1OpenVideoCapturePropertyHandle)(JNIEnv *env, jclass cls, jint hVideoDevice) {
	pthread_mutex_lock(&g_mutex);
	int hProperty = FindDevice(hVideoDevice) ? PROPERTY_BASE + hVideoDevice - 1 : 0;
	pthread_mutex_unlock(&g_mutex);
	return hProperty;
}

JNIEXPORT void FN(XIP_1ClosePropertyHandle)(JNIEnv *env, jclass cls, jint hProperty) {
	/* the handle holds nothing of its own: the values stay on the device */
}

JNIEXPORT jobject FN(XIP_1GetVideoProcParamRange)(JNIEnv *env, jclass cls, jint hProperty, jint type) {
	if (FindProperty(hProperty) == NULL || type < 0 || type >= 4) {
		return NULL;
	}
	jclass range = (*env)->FindClass(env, "com/lanlefen/xicapture/VideoProcParamRange");
	return (*env)->NewObject(env, range, (*env)->GetMethodID(env, range, "<init>", "(III)V"),
			PARAM_RANGE[type][0], PARAM_RANGE[type][1], PARAM_RANGE[type][2]);
}

JNIEXPORT jint FN(XIP_1GetVideoProcParam)(JNIEnv *env, jclass cls, jint hProperty, jint type) {
	pthread_mutex_lock(&g_mutex);
	Device *dev = FindProperty(hProperty);
	int nValue = dev && type >= 0 && type < 4 ? dev->nParam[type] : 0;
	pthread_mutex_unlock(&g_mutex);
	return nValue;
}

JNIEXPORT jboolean FN(XIP_1SetVideoProcParam)(JNIEnv *env, jclass cls, jint hProperty, jint type, jint nParamValue) {
	pthread_mutex_lock(&g_mutex);
	Device *dev = FindProperty(hProperty);
	int bSet = dev && type >= 0 && type < 4;
	if (bSet) {
		dev->nParam[type] = nParamValue;
	}
	pthread_mutex_unlock(&g_mutex);
	return bSet ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring FN(XIP_1GetSerialNo)(JNIEnv *env, jclass cls, jint hProperty) {
	char szSerialNo[32];
	if (FindProperty(hProperty) == NULL) {
		return NULL;
	}
	snprintf(szSerialNo, sizeof szSerialNo, "XI-SN-%04d", hProperty - PROPERTY_BASE);
	return (*env)->NewStringUTF(env, szSerialNo);
}

/* The input signal from xistream.signal: true when present. */
static int Signal(JNIEnv *env, int *pWidth, int *pHeight, int *pFrameDuration, char *pScan) {
	char sz[64];
	GetProperty(env, "xistream.signal", "1920x1080@400000p", sz, sizeof sz);
	return sscanf(sz, "%dx%d@%d%c", pWidth, pHeight, pFrameDuration, pScan) == 4 && *pFrameDuration > 0;
}

JNIEXPORT jboolean FN(XIP_1IsSignalPresent)(JNIEnv *env, jclass cls, jint hProperty) {
	int nWidth, nHeight, nFrameDuration;
	char scan;
	return Signal(env, &nWidth, &nHeight, &nFrameDuration, &scan) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jobject FN(XIP_1GetSignalFormat)(JNIEnv *env, jclass cls, jint hProperty) {
	int nWidth, nHeight, nFrameDuration;
	char scan;
	if (!Signal(env, &nWidth, &nHeight, &nFrameDuration, &scan)) {
		return NULL;
	}
	jclass format = (*env)->FindClass(env, "com/lanlefen/xicapture/VideoSignalFormat");
	return (*env)->NewObject(env, format, (*env)->GetMethodID(env, format, "<init>", "(III)V"), nWidth, nHeight, nFrameDuration);
}

JNIEXPORT jboolean FN(XIP_1IsSignalProgressive)(JNIEnv *env, jclass cls, jint hProperty) {
	int nWidth, nHeight, nFrameDuration;
	char scan;
	return Signal(env, &nWidth, &nHeight, &nFrameDuration, &scan) && scan == 'p' ? JNI_TRUE : JNI_FALSE;
}
