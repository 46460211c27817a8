package com.jalletro.bubble_blast;

/**
 * Whether the music or the sound effects play.
 */
public enum SoundMode {
    /**
     * PlayerStats keeps one of these for sound, another for music.
     */
    ON, OFF
}
