/*
 * Plays short sound effects through one shared SoundPool held by a lazily created singleton. init
 * must run first: it builds the pool, loads the click sample and reads the system stream volume
 * once. Each play method stops the stream it last started. It then either replays a sample it
 * already loaded, or asks the pool to load it and relies on the load-complete listener to play it.
 * The sample cache, the current sample id, the last stream id and the volume are shared by every
 * call, so each play replaces the one before.
 */
package com.belnoria.buzzle.soundeffects;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.belnoria.buzzle.activity.R;

import java.util.HashMap;

public class SoundEffects {
    private static final String TAG = SoundEffects.class.toString();

    /**
     * Key under which init stores the click sample's id in soundPoolMap.
     */
    public static final int SOUND_1 = 1;
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundPoolMap;
    /**
     * Sample ids by source. Voice-over file paths as String keys and raw resource ids as Integer
     * keys share this map, so a source is loaded only on first request while its stored id is
     * non-zero.
     */
    private HashMap<Object, Integer> loadedSamples;
    private Context mContext;
    private int volume;
    /**
     * Id of the stream last started by any play call; stopSoundPlaying stops this stream before
     * the next sound starts.
     */
    private int playStreamId;
    /**
     * Sample the load listener plays; set either by a new load or by playLoaded.
     */
    int currentSampleId = 0;
    int priority = 1;
    int no_loop = 0;
    float normal_playback_rate = 1f;


    /**
     * The holder class is initialised on the first getInstance call, so the single instance is
     * created lazily and only once.
     */
    private static class SoundEffectsHolder {
        private static final SoundEffects INSTANCE = new SoundEffects();
    }

    private SoundEffects() {

    }

    public static SoundEffects getInstance() {
        return SoundEffectsHolder.INSTANCE;
    }

    public void init(Context context) {
        this.mContext = context;
        // Up to four streams can play at once, routed to the music stream.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        soundPoolMap = new HashMap<Integer, Integer>();
        loadedSamples = new HashMap<Object, Integer>();
        soundPoolMap.put(SOUND_1, soundPool.load(context, R.raw.click_sound, 1));
        AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Volume is read once here from the system stream and reused by every later play; changes
        // the user makes afterwards are not picked up.
        volume = mgr.getStreamVolume(AudioManager.STREAM_SYSTEM);
    }

    /**
     * soundId goes straight to SoundPool.play, so it must be a sample id the pool returned from a
     * load.
     */
    public void playSound(int soundId) {

        stopSoundPlaying();

        Log.i(TAG, "play chick sound : volume : " + volume);

        // A zero system volume is replaced by 5, and since the field itself is overwritten it
        // stays 5 for all later calls.
        if (volume == 0)
            volume = 5;
        playStreamId = soundPool.play(soundId, volume, volume, priority, no_loop, normal_playback_rate);

    }

    public void playVoiceOver(String VoPath) {
        stopSoundPlaying();

        if (volume == 0)
            volume = 5;
        // A SoundPool keeps one load listener, so each play method replaces the previous one;
        // every listener set here plays currentSampleId.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {

                // currentSampleId stays 0 until a load has returned an id. The callback plays currentSampleId,
                // which is the latest requested sample, whatever sampleId finished.
                if (currentSampleId != 0)
                    playStreamId = soundPool.play(currentSampleId, volume, volume, priority, no_loop, normal_playback_rate);
            }
        });


        try {
            // The first call for a path loads a new sample into the pool; later calls reuse it
            // unless the load failed.
            // A load that throws leaves currentSampleId holding the previous id.
            if (playLoaded(VoPath))
                return;
            currentSampleId = soundPool.load(VoPath, 1);
            loadedSamples.put(VoPath, currentSampleId);
        } catch (Exception e) {

        }
    }

    /**
     * Same cache-or-load flow as playVoiceOver, but the sample is a raw resource keyed by its
     * resource id.
     */
    public void playBingo() {
        stopSoundPlaying();

        if (volume == 0)
            volume = 5;
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {

                if (currentSampleId != 0)
                    playStreamId = soundPool.play(currentSampleId, volume, volume, priority, no_loop, normal_playback_rate);
            }
        });

        try {
            if (playLoaded(R.raw.bingo))
                return;
            currentSampleId = soundPool.load(mContext, R.raw.bingo, 1);
            loadedSamples.put(R.raw.bingo, currentSampleId);
        } catch (Exception e) {

        }

    }

    public void playCling() {

        stopSoundPlaying();

        if (volume == 0)
            volume = 5;
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {

                if (currentSampleId != 0)
                    playStreamId = soundPool.play(currentSampleId, volume, volume, priority, no_loop, normal_playback_rate);
            }
        });
        try {
            if (playLoaded(R.raw.correct))
                return;
            currentSampleId = soundPool.load(mContext, R.raw.correct, 1);
            loadedSamples.put(R.raw.correct, currentSampleId);
        } catch (Exception e) {

        }
    }

    public void playOhOh() {

        stopSoundPlaying();

        if (volume == 0)
            volume = 5;
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {

                if (currentSampleId != 0)
                    playStreamId = soundPool.play(currentSampleId, volume, volume, priority, no_loop, normal_playback_rate);
            }
        });


        try {
            if (playLoaded(R.raw.wrong))
                return;
            currentSampleId = soundPool.load(mContext, R.raw.wrong, 1);
            loadedSamples.put(R.raw.wrong, currentSampleId);
        } catch (Exception e) {

        }

    }

    public void playHiFi() {

        stopSoundPlaying();

        if (volume == 0)
            volume = 5;
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {

                if (currentSampleId != 0)
                    playStreamId = soundPool.play(currentSampleId, volume, volume, priority, no_loop, normal_playback_rate);
            }
        });
        try {
            if (playLoaded(R.raw.fbhifi))
                return;
            currentSampleId = soundPool.load(mContext, R.raw.fbhifi, 1);
            loadedSamples.put(R.raw.fbhifi, currentSampleId);
        } catch (Exception e) {

        }

    }

    /**
     * Plays the cached sample for key and returns true, or returns false without playing when key
     * was never stored or its id is 0. Example: a second playBingo finds the id stored by the
     * first, sets currentSampleId to it and plays at once with no new load.
     */
    private boolean playLoaded(Object key) {
        Integer sampleId = loadedSamples.get(key);
        if (sampleId == null || sampleId == 0)
            return false;
        currentSampleId = sampleId;
        playStreamId = soundPool.play(currentSampleId, volume, volume, priority, no_loop, normal_playback_rate);
        return true;
    }

    /**
     * Requires init first, since soundPool is null until then.
     */
    public void stopSoundPlaying() {

        soundPool.stop(playStreamId);

    }


}
