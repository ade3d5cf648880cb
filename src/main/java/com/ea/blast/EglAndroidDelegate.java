/*
 * Static accessors hand callers the EGL10 interface, the stored SurfaceHolder and the EGL10
 * no-context, no-display and no-surface constants.
 */
package com.ea.blast;

import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class EglAndroidDelegate
{	
	/**
	 * Returned by GetSurface; this class never assigns it, so it stays null until other code does.
	 */
	public static SurfaceHolder sNativeSurface;

	public static EGL10 GetEgl()
	{
		return (EGL10)EGLContext.getEGL();
	}

	public static SurfaceHolder GetSurface()
	{
		return sNativeSurface;
	}

	public static EGLContext GetEglNoContext()
	{
		return EGL10.EGL_NO_CONTEXT;
	}

	public static EGLDisplay GetEglNoDisplay()
	{
		return EGL10.EGL_NO_DISPLAY;
	}

	public static EGLSurface GetEglNoSurface()
	{
		return EGL10.EGL_NO_SURFACE;
	}
}
