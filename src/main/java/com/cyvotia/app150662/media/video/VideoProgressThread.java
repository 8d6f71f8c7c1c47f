/*
 * Polls a VideoView every 500 ms on a daemon thread, each value reported only when it has changed.
 * Playback is reported as a fraction of the duration read at construction, and buffering as the
 * VideoView's 0 to 100 percentage. Buffering is checked even while the video is not playing.
 */
package com.cyvotia.app150662.media.video;

import android.widget.VideoView;

public abstract class VideoProgressThread extends Thread {

    private boolean paused;
    private long interval;
    private int lastPosition;
    private int lastBuffer;
    private VideoView videoView;
    private boolean running;
    private int duration;

    public VideoProgressThread(VideoView videoView) {
        // Running from the start, so a stopTracking that comes before run begins is kept.
        this.running = true;
        this.interval = 500L;
        this.lastPosition = -1;
        this.lastBuffer = -1;
        this.paused = false;

        this.videoView = videoView;
        this.duration = videoView.getDuration();
        setDaemon(true);
    }


    public abstract void onProgress(float percent);
    public abstract void onBufferUpdate(float percent);


    @Override
    public void run() {
        while (this.running) {
            if (this.videoView.isPlaying()) {
                int position = this.videoView.getCurrentPosition();
                if (this.lastPosition != position) {
                    onProgress((float) position / this.duration);
                    this.lastPosition = position;
                }
            }
            int buffered = this.videoView.getBufferPercentage();
            if (this.lastBuffer != buffered) {
                // Passes the raw percentage, so 45 arrives as 45.0, not 0.45 as onProgress would
                // send.
                onBufferUpdate(buffered);
                this.lastBuffer = buffered;
            }
            synchronized (this) {
                // Checked under the monitor that stopTracking uses, so a stop arriving before the
                // wait is not missed.
                if (this.running) {
                    try {
                        if (this.paused)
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

    /**
     * Does not notify, so the current timed wait runs out first. The next wait then has no timeout
     * until resumeTracking or stopTracking wakes it.
     */
    public final synchronized void pause() {
        this.paused = true;
    }

    public final synchronized void resumeTracking() {
        this.paused = false;
        notifyAll();
    }

    public final synchronized void stopTracking() {
    this.running = false;
    this.notifyAll();
    }
}
