/*
 * Opens the section drawer from the menu and checks the second row, "Photos" with an icon 32
 * pixels wide. Tapping that row closes the drawer and, once loaded, shows the album grid with its
 * two images. Tapping the third row starts a separate activity for a result, and the test checks
 * its request code and "section" extra.
 */
package com.cyvotia.app150662.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.view.View;

import com.cyvotia.app150662.AppTestSupport;
import com.cyvotia.app150662.R;
import com.cyvotia.app150662.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SectionsTest extends AppTestSupport {

    @Test
    public void drawerListsModulesAndATapOpensTheModule() throws Exception {
        ActivityController<MainActivity> c = launchMain();
        MainActivity main = c.get();

        SlidingDrawer drawer = main.findViewById(R.id.slider);
        shadowOf(main).clickMenuItem(R.id.mnu_sections);
        // Moves the main looper's clock on by a second so the drawer has finished opening before
        // isOpened is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(drawer.isOpened());
        ListView sections = main.findViewById(R.id.section_list);
        // Child 1 is the row at position 1 only while the list is not scrolled, which holds right
        // after the drawer opens.
        View row = sections.getChildAt(1);
        assertEquals("Photos", ((TextView) row.findViewById(R.id.sectionName)).getText().toString());
        BitmapDrawable icon = (BitmapDrawable) ((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable();
        assertEquals(32, icon.getBitmap().getWidth());

        shadowOf(sections).performItemClick(1);
        // The drawer is already closed on return from the tap, before any loading has happened.
        assertFalse(drawer.isOpened());
        GridView album = main.findViewById(R.id.albumview);
        TextView title = main.findViewById(R.id.slider_text);
        // The album loads in the background, so the test waits for both the grid's adapter and the
        // "Photos" title before counting.
        waitUntil(() -> album.getAdapter() != null && "Photos".equals(title.getText().toString()));
        assertEquals(2, album.getAdapter().getCount());
        assertEquals(album, ((ViewFlipper) main.findViewById(R.id.main_content_flipper)).getCurrentView());

        shadowOf(sections).performItemClick(2);
        // The third row does not change the flipper; it shows up as an activity started for a
        // result.
        ShadowActivity.IntentForResult html = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(9001, html.requestCode);
        assertEquals("About", html.intent.getStringExtra("section"));
        c.pause().stop().destroy();
    }
}
