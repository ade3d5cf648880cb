package com.ea.blast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The GL view: the engine draws into this view's surface, which it gets
 * through EglAndroidDelegate.
 */
public class MainView extends SurfaceView
{
	public MainView(Context context)
	{
		super(context);
		// The engine reaches the surface only through this static, so only one view's holder is
		// held at a time. onDestroy clears it.
		EglAndroidDelegate.sNativeSurface = getHolder();
	}

	/** The surface exists again while the game runs; keys go to this view. */
	public void onResume()
	{
		setVisibility(VISIBLE);
		requestFocus();
	}

	/** The surface is released while the game is paused. */
	public void onPause()
	{
		setVisibility(INVISIBLE);
	}

	public void onDestroy()
	{
		EglAndroidDelegate.sNativeSurface = null;
	}

	/** Writes a PNG of the view, at the view's size, to the file. */
	public void Capture(File file) throws IOException
	{
		// Needs a laid-out view: a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap));

		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		finally
		{
			out.close();
		}
		bitmap.recycle();
	}
}
