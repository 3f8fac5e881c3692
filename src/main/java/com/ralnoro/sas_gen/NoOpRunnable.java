/*
 * Runnable whose run method does nothing; it only keeps the MainActivity given to its constructor.
 */
package com.ralnoro.sas_gen;

final class NoOpRunnable implements Runnable {
    final MainActivity activity;

    NoOpRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
    }
}
