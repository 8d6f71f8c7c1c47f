/*
 * Polls a MediaPlayer on a daemon thread and reports playback as a fraction of the duration read
 * at construction, but only when the position has changed. Subclasses implement onProgress. The
 * loop waits 500 ms between polls on the thread's own monitor, and stopTracking clears the running
 * flag and wakes the thread so it ends without waiting out the interval.
 */
package com.cyvotia.app150662.media;

import android.media.MediaPlayer;

import com.cyvotia.app150662.error.ErrorReporter;
import com.cyvotia.app150662.lifecycle.LoggingComponent;

public abstract class MediaProgressThread extends Thread {

    private int lastPosition;
    private long interval;
    private MediaPlayer player;
    private boolean running;
    private boolean idle;
    private int duration;


    public MediaProgressThread(MediaPlayer player) {
        // Running from the start, so a stopTracking that comes before run begins is kept.
        this.running = true;
        this.interval = 500L;
        this.lastPosition = -1;
        this.idle = false;

        this.player = player;
        this.duration = player.getDuration();
        setDaemon(true);
    }

    public abstract void onProgress(float percent);


    @Override
    public void run() {
        while (this.running) {
            try {
                if (this.player.isPlaying()) {
                    int position = this.player.getCurrentPosition();
                    if (this.lastPosition != position) {
                        LoggingComponent.getLogger().info("MediaPlayer current position is " + position);
                        // Example: position 30000 ms of a 120000 ms duration reports 0.25.
                        onProgress((float) position / this.duration);
                        this.lastPosition = position;
                    }
                }
            }
            catch (IllegalStateException e) {
                // An IllegalStateException, as the player throws once released, ends tracking. Any
                // other exception is reported and polling continues.
                ErrorReporter.report(e);
                this.running = false;
                break;
            }
            catch (Exception e) {
                ErrorReporter.report(e);
            }
            synchronized (this) {
                // Rechecked under the lock that stopTracking takes, so a stop arriving between the
                // loop test and here skips the wait.
                if (this.running) {
                    try {
                        if (this.idle)
                            wait();
                        else
                            wait(this.interval);
                    }
                    catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    public final boolean isRunning() {
        return this.running;
    }
    public final synchronized void stopTracking() {
        this.running = false;
        notifyAll();
    }
}
