/*
 * When the splash video finishes playing, hands the splash activity to splash.startMainActivity to
 * move on.
 */
package com.ralnoro.sas_gen;

import android.media.MediaPlayer;

final class SplashCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        splash.startMainActivity(this.activity);
    }

    SplashCompletionListener(final splash activity) {
        this.activity = activity;
    }

    final splash activity;
}
