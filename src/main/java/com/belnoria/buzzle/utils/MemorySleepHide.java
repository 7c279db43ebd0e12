package com.belnoria.buzzle.utils;

import android.content.Context;

import com.belnoria.buzzle.gameactivities.adapters.MemoryImageAdapter;

/**
 * Turns two memory-game cards face down again. The adapter posts it with a delay after a
 * mismatch, so the player sees both cards before they are hidden.
 */
public class MemorySleepHide implements Runnable {

    private MemoryImageAdapter mAdapter;
    private int[] mPositions;

    /**
     * @param context   the game screen the adapter belongs to
     * @param positions the two card positions to hide
     */
    public MemorySleepHide(Context context, MemoryImageAdapter adapter, int[] positions) {
        mAdapter = adapter;
        mPositions = positions;
    }

    @Override
    public void run() {
        // Every given position is hidden, in array order; nothing here limits it to two.
        for (int position : mPositions) {
            mAdapter.hide(position);
        }
    }
}
