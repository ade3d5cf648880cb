package com.ixtefen.network;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/** Waits (bounded) for background HTTP answers delivered on the main looper. */
public class Answers implements AsyncHttpClient.JSONObjectCallback
{
	public Exception error;
	public AsyncHttpResponse source;
	public JSONObject result;
	public boolean done;
	public boolean onMainThread;

	@Override
	public void onCompleted(Exception error, AsyncHttpResponse source, JSONObject result)
	{
		this.error = error;
		this.source = source;
		this.result = result;
		// Recorded so tests can check that the callback ran on the main thread.
		onMainThread = Looper.myLooper() == Looper.getMainLooper();
		done = true;
	}

	public Answers await()
	{
		waitFor(() -> done);
		return this;
	}

	/** Runs the main looper (clock included) until the condition holds, for at most 10 s. */
	public static void waitFor(BooleanSupplier condition)
	{
		// The deadline uses wall-clock time, because idleFor moves the looper's own clock forward.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// Each round moves the main looper's clock 100 ms, so delayed posts that fall due run.
			// The short sleep gives background threads time to finish.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
	}
}
