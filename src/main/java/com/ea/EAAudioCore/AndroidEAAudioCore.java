/*
 * Creates one streaming 16-bit PCM AudioTrack at the device's native music sample rate and passes
 * it to native Init. Init also gets the buffer size in frames, the channel count and whether other
 * music was already playing. The sInit flag guards Startup and Shutdown, so a repeated call does
 * nothing until the other one runs. The Activity overload checks music state before delegating.
 * The other overloads pass the current value, which is -1 unless an earlier Activity call set it.
 */
package com.ea.EAAudioCore;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class AndroidEAAudioCore {

    public static AudioTrack sAudioTrack;
	/**
	 * Takes -1 for unknown, 0 when no other music was active and 1 when it was. Shutdown resets it
	 * to -1.
	 */
	private static int sIsOtherMusicPlaying = -1;
    public static void Startup(){
        int channels = 2;
        Startup(channels);
    }

    public static void Startup(int channels) {

        if (!sInit) {

            // Counts above two are clamped to two. Any value other than 1 selects the stereo
            // layout.
            if (channels > 2) channels = 2;

            int sampleRate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC);
            int channelConfiguration = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
            int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
            int sizeofShort = 2;
            int bufSize = AudioTrack.getMinBufferSize(sampleRate, channelConfiguration,     audioEncoding);

            sAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfiguration,     audioEncoding, bufSize, AudioTrack.MODE_STREAM);

            // Converts the byte size into frames of 16-bit samples. For example, 3840 bytes in
            // stereo gives 3840 / (2 * 2) = 960 frames.
            Init(sAudioTrack, bufSize / (sizeofShort * channels), channels, sampleRate, sIsOtherMusicPlaying);

			sInit = true;
		}
    }
	
	public static void Startup(Activity context, int channels) {
		if (!sInit)
		{
			AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.isMusicActive() == false)
            {
                sIsOtherMusicPlaying = 0;
            }
            else
            {
                sIsOtherMusicPlaying = 1;
            }
			Startup(channels);
        }
	}
    public static void Shutdown() {
        if (sInit) {
        	// The Java track is flushed and released before native Release runs. sInit is then
        	// cleared so a later Startup builds a fresh track.
        	sAudioTrack.flush();
            sAudioTrack.release();
            Release();

			sInit = false;
			sIsOtherMusicPlaying = -1;
        }
    }

    private static boolean sInit = false;


    private static native void     Init(AudioTrack audio, int bufFrames, int channels, int sampleRate, int initState);

    private static native void Release();

}
