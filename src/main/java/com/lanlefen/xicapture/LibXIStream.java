/*
 * Declares the Java side of a native capture library, and every method is static and native. The
 * static initializer loads the library named LibXIStream_JAVA when the class is first used.
 * Devices, property handles, renderers and windows pass between calls as int handles, and callers
 * read 0 as failure or none. Main drives the capture and render calls, and PropertyDialog drives
 * the property calls.
 */
package com.lanlefen.xicapture;

import java.nio.ByteBuffer;

import javax.swing.JApplet;

public class LibXIStream {

	static {
		// Runs once at class initialization. If the library cannot be found, System.loadLibrary
		// throws UnsatisfiedLinkError and none of these methods can be called.
		System.loadLibrary("LibXIStream_JAVA");
	}
	
	public static native boolean XIS_Initialize();
	
	public static native void XIS_Uninitialize();
	
	/**
	 * Turns the applet into the int window handle that Main passes to renderer creation, reset and
	 * positioning.
	 */
	public static native int GetJavaWnd(JApplet drawPanel);
	
	public static native int XIS_GetVideoCaptureCount();
	
	public static native String XIS_GetVideoCaptureInfo(int nIndex);
	
	public static native int XIS_OpenVideoCapture(String szDShowID);
	
	public static native boolean XIS_StopVideoCapture(int hVideoDevice);
	
	public static native void XIS_CloseVideoCapture(int hVideoDevice);
	
	public static native boolean XIS_StartVideoCapture(int hVideoDevice, int nColorSpace, int nWidth, int nHeight);
	
	public static native boolean XIS_SetVideoCaptureFormat(int hVideoDevice, int nColorSpace, int nWidth, int nHeight, int nFrameDuration);
	
	public static native boolean XIS_SetVideoCaptureCallback(int hVideoDevice);
	
	public static native int XIS_CreateVideoRenderer(int hWnd, int nColorSpace, int nWidth, int nHeight);
	
	public static native void XIS_DestroyVideoRenderer(int hVideoRenderer);
	
	public static native boolean XIS_ResetVideoRenderer(int hVideoRenderer, int hWnd, int nColorSpace, int nWidth, int nHeight);
	
	public static native void XIS_SetVideoRendererPosition(int hVideoRenderer, int hWnd);
	
	public static native boolean IsResetVideoRenderer(int hWnd);
	
	/**
	 * Main passes the frame buffer, its stride and flags 0.
	 */
	public static native boolean XIS_VideoRendererDrawImage(int hVideoRenderer, ByteBuffer videoBuffer, int cbStride, int nFlags);
	
	public static native int XIS_OpenVideoCapturePropertyHandle(int hVideoDevice);
	
	public static native void XIP_ClosePropertyHandle(int hProperty);
	
	/**
	 * The native side builds the returned objects, and PropertyDialog reads min, max and default
	 * from them.
	 */
	public static native VideoProcParamRange XIP_GetVideoProcParamRange(int hProperty, int type);
	
	public static native int XIP_GetVideoProcParam(int hProperty, int type);
	
	public static native boolean XIP_SetVideoProcParam(int hProperty, int type, int nParamValue);
	
	public static native String XIP_GetSerialNo(int hProperty);

	public static native boolean XIP_IsSignalPresent(int hProperty);

	public static native VideoSignalFormat XIP_GetSignalFormat(int hProperty);

	public static native boolean XIP_IsSignalProgressive(int hProperty);
	
}
