/*
 * Runs the audio core's startup and shutdown under Robolectric and checks the calls it records in
 * the engine's call log. The nested shadow gives the AudioTrack a fixed output rate, so the Init
 * call the test expects ends with 44100.
 */
package com.ea.EAAudioCore;

import static org.junit.Assert.*;

import android.media.AudioTrack;

import com.ea.blast.TestGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

import engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class AndroidEAAudioCoreTest
{
	/** The host's audio output rate, which Robolectric leaves at 0 (robolectric.properties names this shadow). */
	@Implements(AudioTrack.class)
	public static class OutputRate extends ShadowAudioTrack
	{
		@Implementation
		protected static int native_get_output_sample_rate(int streamType)
		{
			// Fixed so the rate passed to Init is predictable.
			return 44100;
		}
	}

	@Test
	public void startupHandsTheTrackToTheEngineAndShutdownReleasesIt() throws Exception
	{
		AndroidEAAudioCore.Startup(TestGame.start(), 5);
		// The track is expected to exist but be stopped right after Startup.
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, AndroidEAAudioCore.sAudioTrack.getPlayState());
		String init = Engine.calls.get(Engine.calls.size() - 1);
		// Only the end of the Init call is checked, so the test does not depend on the leading
		// arguments.
		assertTrue(init, init.startsWith("AndroidEAAudioCore.Init(") && init.endsWith(", 2, 44100, 0)"));
		AndroidEAAudioCore.Startup(2);
		// A second Startup must add no engine call, so the last call is still the first Init.
		assertEquals(init, Engine.calls.get(Engine.calls.size() - 1));
		AndroidEAAudioCore.Shutdown();
		// Shutdown must end with the engine's Release call.
		assertEquals("AndroidEAAudioCore.Release()", Engine.calls.get(Engine.calls.size() - 1));
	}
}
