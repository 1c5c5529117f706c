package com.android.metawrapper;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/*
 * SoundManager
 * This class holds the game's sound pool. It plays on the music stream,
 * the one the volume keys control, and is paused, resumed and freed
 * together with the game.
************************************************************************/
public class SoundManager {
	private static final int MAX_STREAMS = 8;			// sounds played at once
	private static SoundPool soundPool = null;			// the game's sound pool

	/**
	 * init() makes the sound pool on the music stream
	 * @param context the game's context
	 */
	public static void init(Context context) {
		soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
	}

	public static void onPause() {
		if (soundPool != null)
		soundPool.autoPause();
	}

	public static void onResume() {
		if (soundPool != null)
		soundPool.autoResume();
	}

	/**
	 * release() frees the sound pool
	 */
	public static void release() {
		if (soundPool != null)
		{
		soundPool.release();
		soundPool = null;
		}
	}
}
