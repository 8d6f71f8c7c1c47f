/*
 * Checks session logging against the stub host. Each MainActivity start sends a call whose query
 * carries udid, app, build and a 32-digit hex key. The call is kept in a session_ file in the
 * files folder until the host answers 200. sessionFiles counts those files. startAndWaitForCalls
 * launches MainActivity and waits until the stub has seen a given total number of calls. The
 * stub's status and call list are reset before each test.
 */
package com.cyvotia.app150662.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.cyvotia.app150662.AppTestSupport;
import com.cyvotia.app150662.activity.MainActivity;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SessionLoggingTest extends AppTestSupport {

    private static int sessionFiles() {
        File[] files = RuntimeEnvironment.getApplication().getFilesDir().listFiles((dir, name) -> name.startsWith("session_"));
        // listFiles returns null when the folder can't be listed, and that case counts as no
        // files.
        return files == null ? 0 : files.length;
    }

    private ActivityController<MainActivity> startAndWaitForCalls(int calls) throws Exception {
        ActivityController<MainActivity> main = launchMain();
        waitUntil(() -> server.sessionCalls.size() == calls);
        return main;
    }

    @Before
    public void resetHost() {
        server.sessionCalls.clear();
        server.sessionStatus = 200;
    }

    @Test
    public void eachStartLogsASessionThatStaysQueuedUntilTheHostAnswers200() throws Exception {
        server.sessionStatus = 500;
        // The host answers 500, so the session file stays queued after the activity is destroyed.
        startAndWaitForCalls(1).pause().stop().destroy();
        assertTrue(server.sessionCalls.get(0).matches("udid=.*&app=150662&build=1&k=[0-9A-F]{32}"));
        assertEquals(1, sessionFiles());

        server.sessionStatus = 200;
        // A total of 3 means this start makes two calls, one more than its own session, and then
        // the queue empties.
        ActivityController<MainActivity> main = startAndWaitForCalls(3);
        waitUntil(() -> sessionFiles() == 0);
        main.pause().stop().destroy();
    }

    @Test
    public void sessionCallCarriesTheSaltedKeyAndDefaultsItsPath() throws Exception {
        // With no path set, the call still reaches the session path the stub read from app.conf.
        setting("session.url.root", null);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("490154203237518");
        // The expected key is the MD5 of the salt text, then the device id, then the app id. %032X
        // gives upper-case hex padded to 32 digits, which matches the pattern in the test above.
        byte[] md5 = MessageDigest.getInstance("MD5").digest("SESSION_KEY_SALT490154203237518150662".getBytes("UTF-8"));
        String key = String.format("%032X", new BigInteger(1, md5));
        startAndWaitForCalls(1).pause().stop().destroy();
        assertEquals("udid=490154203237518&app=150662&build=1&k=" + key, server.sessionCalls.get(0));
    }

    @Test
    public void disabledSessionLoggingSendsNothing() throws Exception {
        setting("session.enabled", "false");
        ActivityController<MainActivity> main = launchMain();
        // Waiting until no session file exists gives the app time to have acted before the call
        // count is checked.
        waitUntil(() -> sessionFiles() == 0);
        main.pause().stop().destroy();
        assertEquals(0, server.sessionCalls.size());
    }
}
