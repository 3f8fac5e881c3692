/*
 * Splash screen that plays the bundled loading video in a VideoView with the action bar hidden.
 * Its completion and prepared listeners get this activity, and startMainActivity opens
 * MainActivity and closes the splash.
 */
package com.ralnoro.sas_gen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

public class splash extends AppCompatActivity {
    VideoView videoView;

    static void startMainActivity(splash activity) {
        // The isFinishing check makes a second call after finish start nothing, so this method
        // opens MainActivity at most once per splash.
        if (!activity.isFinishing()) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        videoView = (VideoView) findViewById(R.id.videoView);

        //specify the location of media file
        Uri uri=Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.loading);

        // Set the video URI
        videoView.setVideoURI(uri);

        videoView.setOnCompletionListener(new SplashCompletionListener(this));

        videoView.setOnPreparedListener(new SplashPreparedListener(this));;
    }

}
