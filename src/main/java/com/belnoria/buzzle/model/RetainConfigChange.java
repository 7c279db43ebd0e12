package com.belnoria.buzzle.model;

import android.media.MediaPlayer;

/**
 * Audio state handed from one activity instance to the next across a configuration change: the
 * player, the seek position in milliseconds and whether it was playing.
 */
public class RetainConfigChange {
    /**
     * The player object itself is handed on, so it stays the same player in the next instance.
     */
    private MediaPlayer player;
    /**
     * Milliseconds, as MediaPlayer.seekTo takes; 90000 resumes a minute and a half in.
     */
    private int progress;
    private boolean isPlaying;

    public MediaPlayer getPlayer() {
        return player;
    }

    public void setPlayer(MediaPlayer player) {
        this.player = player;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
