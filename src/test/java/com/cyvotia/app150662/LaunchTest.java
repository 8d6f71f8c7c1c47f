package com.cyvotia.app150662;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app150662.activity.MainActivity;
import com.cyvotia.app150662.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestSupport {

    @Test
    public void splashHandsOverToMainWhichListsTheHomeFeed() throws Exception {
        ShadowLog.stream = System.out;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitForStartedActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        ListView list = main.get().findViewById(R.id.feedview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("Cyvotia News", ((TextView) main.get().findViewById(R.id.titletext)).getText().toString());
        main.pause().stop().destroy();
    }
}
