/*
 * Keeps one SoundPool, limited to a single stream with alarm usage, and the ids of its loaded
 * sounds by index. initPool must run before playVoice or stopVoice. playVoice remembers the stream
 * id of the last play so that stopVoice stops that stream.
 */
package com.milerio.detector.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.milerio.detector.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 警报声音: one SoundPool with the alarm sound loaded at start-up.
 */
public class SoundUtils {
    private static final SoundUtils INSTANCE = new SoundUtils();

    private SoundPool mSoundPool;
    private final List<Integer> mSoundIds = new ArrayList<>();
    private int mStreamId;

    private SoundUtils() {
    }

    public static SoundUtils getInstance() {
        return INSTANCE;
    }

    public void initPool(Context context) {
        mSoundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build())
                .build();
        // Clearing keeps index 0 pointing at the alarm loaded into the new pool after a second
        // initPool, instead of an id from the old pool.
        mSoundIds.clear();
        mSoundIds.add(mSoundPool.load(context, R.raw.alarm, 1));
    }

    /**
     * Plays the index-th loaded sound; loop -1 repeats it until stopVoice().
     */
    public void playVoice(int index, int loop, float rate) {
        // Index 0 is the alarm, the only sound loaded; rate 1.0 plays at normal speed. play
        // returns 0 on failure, and stop(0) then does nothing.
        mStreamId = mSoundPool.play(mSoundIds.get(index), 1.0F, 1.0F, 1, loop, rate);
    }

    public void stopVoice() {
        mSoundPool.stop(mStreamId);
    }
}
