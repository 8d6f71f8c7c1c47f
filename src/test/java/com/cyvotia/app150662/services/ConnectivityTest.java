/*
 * Checks that switching airplane mode through the global setting and its broadcast changes the
 * app's connection state, and that an album image opened while offline ends with a cache result
 * described as no network. airplaneMode writes the setting, broadcasts the change, runs the main
 * looper's queue and then reads the state from the SystemManager singleton. The test opens the
 * second section, waits for its album, goes offline, opens the first image in AlbumImageActivity
 * and reads its cache entry, then goes back online before both activities are torn down.
 */
package com.cyvotia.app150662.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.cyvotia.app150662.AppTestSupport;
import com.cyvotia.app150662.R;
import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.activity.AlbumImageActivity;
import com.cyvotia.app150662.activity.MainActivity;
import com.cyvotia.app150662.cache.CacheStatus;
import com.cyvotia.app150662.image.cache.ImageCacheRef;
import com.cyvotia.app150662.lifecycle.ConnectionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest extends AppTestSupport {

    /**
     * on takes 1 or 0, the integer form Settings.Global uses for this switch; the returned state
     * is read only after the broadcast's receivers have run.
     */
    private static ConnectionState airplaneMode(int on) {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        // Broadcast receivers run on the main looper, so without draining it here the state read
        // on the next line would still be the old one.
        shadowOf(Looper.getMainLooper()).idle();
        return SystemManager.getInstance().getConnectivity().getConnectionState();
    }

    @Test
    public void airplaneModeSetsTheStateAndOfflineImagesReportNoNetwork() throws Exception {
        ActivityController<MainActivity> main = launchMain();
        main.get().onOptionsItemSelected(new RoboMenuItem(R.id.mnu_sections));
        shadowOf((ListView) main.get().findViewById(R.id.section_list)).performItemClick(1);
        GridView album = main.get().findViewById(R.id.albumview);
        // Waiting until the adapter holds two items keeps the click on position 0 from racing the
        // album load.
        waitUntil(() -> album.getAdapter() != null && album.getAdapter().getCount() == 2);

        assertEquals(ConnectionState.AIRPLANE_MODE, airplaneMode(1));
        // The click comes after airplane mode is on, so the image load starts while offline.
        shadowOf(album).performItemClick(0);
        // Robolectric only records the started intent, so the viewer is built by hand from it.
        Intent image = shadowOf(main.get()).getNextStartedActivity();
        ActivityController<AlbumImageActivity> viewer = Robolectric.buildActivity(AlbumImageActivity.class, image).setup();
        ViewFlipper flipper = viewer.get().findViewById(R.id.album_content_flipper);
        // The test waits for the flipper's child at index 2 before reading the cache, so the load
        // has finished by then.
        waitUntil(() -> flipper.getDisplayedChild() == 2);
        // The image cache is keyed by the "url" extra that the album passed to the viewer.
        ImageCacheRef ref = (ImageCacheRef) SystemManager.getInstance().getImageCache().getImageCache()
                .get(image.getStringExtra("url"));
        assertEquals("no network (0x10001110)", CacheStatus.describe(ref.getResult()));

        // Going back online resets the singleton's connection state before teardown.
        assertEquals(ConnectionState.CONNECTED, airplaneMode(0));
        viewer.pause().stop().destroy();
        main.pause().stop().destroy();
    }
}
