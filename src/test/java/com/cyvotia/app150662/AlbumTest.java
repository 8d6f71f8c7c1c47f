/*
 * Drives the album section against the stub server. It opens the album grid from the sections
 * menu, taps a photo whose full image loads and a photo whose image data cannot be decoded, and
 * tells the two outcomes apart by the image screen's view flipper. After MainActivity is destroyed
 * it checks the image cache index on disk. It then serves a broken thumbnail and restarts, to show
 * that the cached copy still fills the grid. The helpers showAlbum, shown and hasBitmap wait for
 * the grid's two cells and inspect them.
 */
package com.cyvotia.app150662;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app150662.activity.AlbumImageActivity;
import com.cyvotia.app150662.activity.MainActivity;
import com.cyvotia.app150662.util.Md5Hasher;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest extends AppTestSupport {

    /**
     * Thumbnail of the first photo. The cache stores it in files named by Md5Hasher.md5 of this
     * exact string.
     */
    private static final String THUMB1 = "http://127.0.0.1:18080/images/photo1_thumb.png";

    @Test
    public void albumGridOpensFullImagesAndKeepsItsCacheAcrossStarts() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // undecodable data gives null, as on a device
        ActivityController<MainActivity> main = launchMain();
        GridView grid = showAlbum(main);
        File cacheDir = main.get().getCacheDir();
        // Loading the grid leaves two files for this thumbnail in the cache dir, under the same
        // hash: one bare and one with _thumb appended.
        assertTrue(new File(cacheDir, Md5Hasher.md5(THUMB1)).isFile());
        assertTrue(new File(cacheDir, Md5Hasher.md5(THUMB1) + "_thumb").isFile());

        shadowOf(grid).performItemClick(0);
        ActivityController<AlbumImageActivity> image = Robolectric.buildActivity(AlbumImageActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        ViewFlipper flipper = image.get().findViewById(R.id.album_content_flipper);
        // The flipper sits on child 0 until the load ends. A decoded image switches it to child 1
        // with the caption, and undecodable data switches it to child 2, as the two cases assert.
        waitUntil(() -> flipper.getDisplayedChild() != 0);
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals("Sunrise over the pier", ((TextView) image.get().findViewById(R.id.album_caption)).getText().toString());
        assertTrue(hasBitmap(((ImageView) image.get().findViewById(R.id.album_image)).getDrawable()));
        image.pause().stop().destroy();

        // Non-image bytes for the second photo make decoding yield null, because
        // setAllowInvalidImageData(false) was set above, so this screen must end on child 2.
        server.put("/images/photo2.png", "not an image".getBytes("UTF-8"));
        shadowOf(grid).performItemClick(1);
        image = Robolectric.buildActivity(AlbumImageActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        ViewFlipper failed = image.get().findViewById(R.id.album_content_flipper);
        waitUntil(() -> failed.getDisplayedChild() != 0);
        assertEquals(2, failed.getDisplayedChild());
        image.pause().stop().destroy();

        main.pause().stop().destroy();
        // Only after MainActivity is destroyed is the index file image.cache read, and it must
        // begin with these two bytes.
        byte[] index = Files.readAllBytes(new File(cacheDir, "image.cache").toPath());
        assertArrayEquals(new byte[] {(byte) 0x1f, (byte) 0x8b}, Arrays.copyOf(index, 2));

        // The publisher's thumbnail is now broken: the next start shows the stored one.
        server.put("/images/photo1_thumb.png", "broken".getBytes("UTF-8"));
        main = launchMain();
        // The restart must have put THUMB1 back into the in-memory cache map from the saved index,
        // before the album is opened again.
        assertTrue(SystemManager.getInstance().getImageCache().getImageCache().keySet().contains(THUMB1));
        // Both cells must still show a bitmap although the server now sends undecodable bytes for
        // the first thumbnail, so that bitmap can only come from the cache.
        showAlbum(main);
        main.pause().stop().destroy();
    }

    /**
     * Picks the second row of the sections list, the one that shows the album grid. Returns only
     * once both cells are visible and hold a decoded bitmap.
     */
    private static GridView showAlbum(ActivityController<MainActivity> main) throws Exception {
        shadowOf(main.get()).clickMenuItem(R.id.mnu_sections);
        shadowOf((ListView) main.get().findViewById(R.id.section_list)).performItemClick(1);
        GridView grid = main.get().findViewById(R.id.albumview);
        waitUntil(() -> grid.getChildCount() == 2 && shown(grid.getChildAt(0)) && shown(grid.getChildAt(1)));
        return grid;
    }

    private static boolean shown(View cell) {
        return cell.getVisibility() == View.VISIBLE && hasBitmap(((ImageView) cell).getDrawable());
    }

    /**
     * False for any drawable that is not a BitmapDrawable, and for a BitmapDrawable whose bitmap
     * is null.
     */
    private static boolean hasBitmap(Drawable drawable) {
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null;
    }
}
