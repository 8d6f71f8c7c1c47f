/*
 * Feeds a FeedLoadCallback fixed results and checks the messages it posts to a recording
 * activity's handler. Each message is flattened into its what value and sorted bundle entries, and
 * received() runs the main looper before taking and clearing them, so each call sees only messages
 * posted since the last. The feed URL, list view id and message codes are fixed; the section name
 * is the only input the tests vary.
 */
package com.cyvotia.app150662.feed.callback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.activity.BaseActivity;
import com.cyvotia.app150662.feed.components.Feed;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedLoadCallbackTest {

    /** An activity that keeps what its handler receives as "what: bundle" lines. */
    public static final class Recording extends BaseActivity {
        /**
         * Filled on the main thread as the handler runs, then read and cleared by received().
         */
        final List<String> got = new ArrayList<String>();

        @Override
        protected void handleMessage(Message message) {
            Bundle data = message.getData();
            List<String> keys = new ArrayList<String>(data.keySet());
            // Sorted keys make the line independent of the bundle's iteration order.
            java.util.Collections.sort(keys);
            StringBuilder line = new StringBuilder().append(message.what).append(':');
            for (String key : keys) {
                line.append(' ').append(key).append('=').append(data.get(key));
            }
            got.add(line.toString());
        }
    }

    /**
     * Built without setup, so none of its lifecycle runs; it serves only as the target of the
     * callback's messages.
     */
    private final Recording activity = Robolectric.buildActivity(Recording.class).get();

    private FeedLoadCallback callback(String section) {
        // 10001 and 10007 reappear as the what of the success message and of the error-text
        // message.
        return new FeedLoadCallback(activity, "http://h/f.xml", section, R.id.feedview, 10001, 10007, false);
    }

    private List<String> received() {
        // Posted messages stay queued until the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> got = new ArrayList<String>(activity.got);
        activity.got.clear();
        return got;
    }

    @After
    public void clearSystem() {
        // onError's report registered the components; drop them again
        SystemManager.getInstance().stop(activity);
    }

    private String loaded(int what, int result) {
        // section_view is R.id.slider although the constructor is given only R.id.feedview.
        return what + ": result=" + result + " section=News section_view=" + R.id.slider + " url=http://h/f.xml view=" + R.id.feedview;
    }

    @Test
    public void aLoadedFeedSendsTheSuccessMessageThenTheSectionOrFeedTitle() {
        Feed feed = new Feed();
        feed.setTitle("Harbour Town News");
        // Success sends its result with the request details, then a 10099 message with the section
        // name as title.
        callback("News").onComplete(feed, 0x01000001);
        assertEquals(List.of(loaded(10001, 0x01000001), "10099: text=News"), received());

        // With an empty section the feed's own title is used in the second message.
        callback("").onComplete(feed, 0x01000011);
        assertEquals("10099: text=Harbour Town News", received().get(1));
    }

    @Test
    public void failuresSendNoInternetTheErrorViewOrTheErrorText() {
        // This result is reported under 10008 with no text.
        callback("News").onComplete(null, 0x10001110);
        assertEquals(List.of(loaded(10008, 0x10001110)), received());

        // both flag bits set is a failure, not a success
        callback("News").onComplete(null, 0x11000001);
        // It goes out under 10006, not the success code 10001.
        assertEquals(List.of(loaded(10006, 0x11000001)), received());

        // An error sends two messages: a 10099 title of Error, then 10007 with the result and the
        // text chosen for it.
        callback("News").onError(new Exception("404"), 0x10000001);
        assertEquals(List.of("10099: text=Error", "10007: result=" + 0x10000001 + " text=The feed could not be found."), received());
    }

    @Test
    public void aCancelledCallbackSendsOnlyItsErrors() {
        FeedLoadCallback callback = callback("News");
        // After cancel, progress messages and completions are dropped.
        callback.cancel();
        callback.onMessage("Updating...50%");
        callback.onComplete(new Feed(), 0x01000001);
        assertEquals(List.of(), received());

        // Errors still get through after cancel, and this different result picks a different text.
        callback.onError(new Exception("late"), 0x10000011);
        assertEquals("10007: result=" + 0x10000011 + " text=Could not connect to the server.", received().get(0));
    }
}
