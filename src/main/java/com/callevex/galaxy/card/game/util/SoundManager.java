package com.callevex.galaxy.card.game.util;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays the tables' short sounds; the app ships no sound files, so each sound is a tone.
 */
public class SoundManager {

    public static final int CLICK = 1;
    public static final int SOUND_START = 2;
    public static final int SOUND_SHAKE = 3;
    public static final int SOUND_CHIP = 4;
    public static final int SOUND_MONEY = 5;
    private static final int[] TONES = {ToneGenerator.TONE_PROP_BEEP, ToneGenerator.TONE_PROP_ACK,
            ToneGenerator.TONE_PROP_PROMPT, ToneGenerator.TONE_PROP_BEEP2, ToneGenerator.TONE_CDMA_PIP};
    private static SoundManager instance;
    private ToneGenerator tones;

    /** Makes the player ready before the first sound. */
    public static synchronized void init() {
        if (instance == null) {
            instance = new SoundManager();
        }
    }

    public static SoundManager getInstance() {
        init();
        return instance;
    }

    /** Plays a sound by its id (a constant here or a server's sound id); 0 or less plays nothing. */
    public void play(int soundId) {
        if (soundId <= 0) {
            return;
        }
        try {
            if (tones == null) {
                tones = new ToneGenerator(AudioManager.STREAM_MUSIC, 60);
            }
            tones.startTone(TONES[soundId % TONES.length], 150);
        } catch (RuntimeException e) {
            // No audio output: the game goes on silent.
            tones = null;
        }
    }
}
