/*
 * Starts the splash activity's videoView once the media player reports that it is prepared to
 * play.
 */
package com.ralnoro.sas_gen;

import android.media.MediaPlayer;

final class SplashPreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.activity.videoView.start();
    }

    SplashPreparedListener(final splash activity) {
        this.activity = activity;
    }

    final splash activity;
}
