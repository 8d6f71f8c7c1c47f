/*
 * Checks AudioServiceBinder through the interface a bound client gets: the service's onBind result
 * wrapped by RemoteAudioServiceStub.asInterface. Every callback is caught by a dynamic Proxy that
 * logs the method name and its arguments into events. Both URLs are known to the shadow as
 * 60-second media with no preparation delay, so load followed by one main-looper idle prepares
 * them before start. After each test, @After releases the binder and then destroys the service.
 */
package com.cyvotia.app150662.media.audio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.cyvotia.app150662.media.MediaProgressThread;
import com.cyvotia.remote.RemoteAudioCallback;
import com.cyvotia.remote.RemoteAudioService;
import com.cyvotia.remote.RemoteAudioServiceStub;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** AudioServiceBinder's rules, driven through the binder a bound client gets. */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceBinderTest {

    /**
     * The two streams the tests switch between; bind registers both with the shadow.
     */
    static final String A = "http://h/a.wav", B = "http://h/b.wav";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new CopyOnWriteArrayList<>(); // the tracker reports from its thread
    private ServiceController<AudioService> controller;
    private AudioService service;
    private RemoteAudioService binder;

    @Before
    public void bind() throws Exception {
        for (String url : new String[] {A, B}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        controller = Robolectric.buildService(AudioService.class).create();
        service = controller.get();
        binder = RemoteAudioServiceStub.asInterface(service.onBind(null));
        // Every callback method is answered with null, which only fits void methods. Methods
        // without arguments are logged by name alone, as in "onReleased".
        binder.registerCallback((RemoteAudioCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {RemoteAudioCallback.class}, (proxy, method, args) -> {
                    events.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));
    }

    @After
    public void destroy() throws Exception {
        // Release comes before destroy so the player and tracker are shut down through the binder
        // first.
        binder.release();
        controller.destroy();
    }

    void play(String url) throws Exception {
        // Only the URL changes between calls; the other arguments are fixed labels.
        binder.init("page", url, "Title", "entry");
        loadAndStart();
    }

    void loadAndStart() throws Exception {
        binder.load();
        shadowOf(Looper.getMainLooper()).idle(); // prepared
        // start is called only after idling, once preparation has finished.
        binder.start();
    }

    @Test
    public void currentUrlIsThePlayingOneUntilTheNextTrackStarts() throws Exception {
        binder.init("page", A, "Title", "entry");
        assertEquals(A, binder.getCurrentUrl());
        loadAndStart();
        // init alone does not replace the current URL; only loading and starting B does.
        binder.init("page", B, "Title", "entry");
        assertEquals(A, binder.getCurrentUrl()); // A still plays
        loadAndStart();
        assertEquals(B, binder.getCurrentUrl());
    }

    @Test
    public void bufferLevelOnlyRisesUntilTheNextLoad() throws Exception {
        play(A);
        // Calls the service's listener directly with its own player, as the media player would.
        // Rising values are kept and passed on as fractions: 40 becomes 0.4. The 30 after it is
        // dropped with no callback, and 70 is kept as 0.7.
        service.onBufferingUpdate(service.player, 40);
        service.onBufferingUpdate(service.player, 30);
        service.onBufferingUpdate(service.player, 70);
        assertEquals(70f, binder.getBufferPercent(), 0f);
        assertEquals("[onBufferUpdate[0.4], onBufferUpdate[0.7]]",
                events.stream().filter(e -> e.startsWith("onBuffer")).collect(Collectors.toList()).toString());
        // A new load sets the level back to 0, so it can rise again from the start.
        binder.load();
        assertEquals(0f, binder.getBufferPercent(), 0f);
    }

    @Test
    public void releaseStopsTheTrackerAndTheNotification() throws Exception {
        play(A);
        MediaProgressThread tracker = service.playbackThread;
        assertTrue(tracker.isRunning());
        assertEquals(1, shadowOf(service.notificationManager).getAllNotifications().size());
        binder.release();
        // Waits at most two seconds for the tracker thread to end before checking that it has.
        tracker.join(2000);
        assertFalse(tracker.isAlive());
        assertNull(service.playbackThread);
        assertTrue(shadowOf(service.notificationManager).getAllNotifications().isEmpty());
        assertTrue(events.contains("onReleased"));
        events.clear(); // a released player is not polled, nor prepared again
        assertFalse(binder.isPlaying());
        assertEquals(0, binder.getDuration());
        // Runs anything still posted; the event log must stay empty afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", events.toString());
    }

    @Test
    public void errorsReachTheCallback() throws Exception {
        // Preparing B fails, and the exception's message is the only event logged.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(B)), new IOException("connection refused"));
        binder.init("page", B, "Title", "entry");
        binder.load();
        assertEquals("[onError[connection refused]]", events.toString());
    }
}
