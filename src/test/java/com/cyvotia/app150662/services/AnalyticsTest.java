/*
 * Checks that the Flurry agent's session starts when MainActivity is launched and ends when it
 * stops, and that a refresh of a broken feed reports its SAXParseException. The static counters
 * and error list are reset first, since they hold values from earlier tests.
 */
package com.cyvotia.app150662.services;

import static org.junit.Assert.assertEquals;


import com.cyvotia.app150662.AppTestSupport;
import com.cyvotia.app150662.R;
import com.cyvotia.app150662.activity.MainActivity;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends AppTestSupport {

    @Test
    public void flurrySessionFollowsMainsStartAndStopAndReceivesReportedErrors() throws Exception {
        FlurryAgent.sessionsStarted = FlurryAgent.sessionsEnded = 0;
        FlurryAgent.errors.clear();
        ActivityController<MainActivity> main = launchMain();
        assertEquals(1, FlurryAgent.sessionsStarted);
        assertEquals("CYVOTIA150662FLURRY", FlurryAgent.apiKey);

        // the publisher breaks the feed; the refresh's parse error is reported to Flurry
        server.put("/feeds/news.xml", "<rss><channel><item>".getBytes("UTF-8"));
        main.get().onOptionsItemSelected(new RoboMenuItem(R.id.mnu_refresh));
        // The third element of each reported error is the exception's class name.
        waitUntil(() -> FlurryAgent.errors.stream().anyMatch(e -> e[2].equals("SAXParseException")));
        // Puts the sample feed back for later tests.
        server.put("/feeds/news.xml", Files.readAllBytes(new File("stubs/data/feeds/news.xml").toPath()));

        // The session ends at stop, before destroy is called.
        main.pause().stop();
        assertEquals(1, FlurryAgent.sessionsEnded);
        main.destroy();
    }
}
