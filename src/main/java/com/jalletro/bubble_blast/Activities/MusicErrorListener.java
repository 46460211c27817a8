package com.jalletro.bubble_blast.Activities;

import android.media.MediaPlayer;

/**
 * Hands a menu music failure to the activity, which releases the player.
 */
class MusicErrorListener implements MediaPlayer.OnErrorListener {
    final MainActivity mainActivity;

    MusicErrorListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // The return value tells MediaPlayer whether the error was handled. With false it goes on
        // to call its OnCompletionListener.
        return mainActivity.onError(mediaPlayer, what, extra);
    }
}
