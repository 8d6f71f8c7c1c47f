/*
 * Exercises the rules beneath the image cache against real storage in the app's directories.
 * Entry, a loadable of fixed 10-byte size that counts its loads and records how it was removed,
 * drives the reaping and queued-load tests. Row and Note give the stored index and the file
 * persistables simple maps to write and read back. Reaping and queued loads run on other threads,
 * so those tests sleep or poll with waitFor. SystemManager is stopped after each test so a started
 * component, such as the display, does not carry into the next.
 */
package com.cyvotia.app150662.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.cache.loader.LoadQueue;
import com.cyvotia.app150662.cache.loader.Loadable;
import com.cyvotia.app150662.cache.loader.QueuedCache;
import com.cyvotia.app150662.cache.store.FileStore;
import com.cyvotia.app150662.cache.store.InternalStoragePersistable;
import com.cyvotia.app150662.cache.store.MapSerializable;
import com.cyvotia.app150662.image.cache.ImageCacheRef;
import com.cyvotia.app150662.task.ResultCallback;
import com.cyvotia.app150662.util.BitmapUtils;
import com.cyvotia.app150662.util.Md5Hasher;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules under the image cache: reaping, queued loads, the stored index, entry files, thumbnails. */
@RunWith(RobolectricTestRunner.class)
public class CacheRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** An entry whose size is 10 bytes and whose load answers with its result, counting loads. */
    static final class Entry implements Loadable {
        final String key;
        /**
         * result is what each load answers, by default the same value the queued cache gives an
         * unknown key; attempts counts the tries the cache records.
         */
        int result = 0x10000001, attempts;
        boolean ready;
        /**
         * Atomic because loads may run on the queue's worker thread while the test reads the
         * count.
         */
        final AtomicInteger loads = new AtomicInteger();
        /**
         * Null until the cache removes the entry, then whether it asked for the stored files to be
         * deleted too; volatile since the reaper may remove it on another thread.
         */
        volatile Boolean removedWithFiles;

        Entry(String key) { this.key = key; }
        public Comparable getCacheKey() { return key; }
        public long getSize(Context c) { return 10; }
        public boolean onRemove(Context c, boolean deleteStored) { removedWithFiles = deleteStored; return true; }
        public boolean save(Context c) { return true; }
        public boolean load(Context c) { return true; }
        /**
         * Counts each call and returns result; the callback is never used here.
         */
        public int load(Context c, ResultCallback callback) { loads.incrementAndGet(); return result; }
        public void setResult(int i) { result = i; }
        public int getResult() { return result; }
        public int getAttempts() { return attempts; }
        public void incrementAttempts() { attempts++; }
        public boolean isReady() { return ready; }
    }

    @After
    public void resetSystem() {
        // Stops whatever a test started through SystemManager, such as the display metrics the
        // bitmap test starts.
        SystemManager.getInstance().stop(context);
    }

    @Test
    public void reaperDropsExpiredThenLeastRecentlyUsedEntriesAndDeletesTheirFiles() throws Exception {
        CacheBase cache = new CacheBase(context, 4, 2);
        cache.setDefaultTtl(500);
        Entry old = store(cache, "old");
        // Waiting past the 500 ms time to live leaves "old" expired before the other three are
        // stored.
        Thread.sleep(600);
        Entry a = store(cache, "a"), b = store(cache, "b"), c = store(cache, "c");
        // Reading "a" makes "b" the least recently used of the fresh entries, so once "old" has
        // expired the reap removes "b" and leaves "a" and "c".
        cache.get("a");
        cache.reap();
        assertEquals(new HashSet<Comparable>(Arrays.asList("c", "a")), cache.keySet());
        // Both reaped entries were removed together with their stored files, while "a" was never
        // removed at all.
        assertTrue(old.removedWithFiles && b.removedWithFiles);
        assertNull(a.removedWithFiles);

        cache.setMaxCapacityBytes(15); // two entries of 10 bytes are too many
        // While paused, the 20 ms reap cycle removes nothing, as the unchanged count after 200 ms
        // shows.
        cache.pause();
        cache.setReapCycle(20);
        Thread.sleep(200);
        assertEquals(2, cache.keySet().size());
        cache.resume();
        // Once resumed, the cycle removes the least recently used entry, "c", which brings the
        // total to 10 bytes, within the 15-byte cap.
        waitFor(() -> cache.keySet().size() == 1);
        cache.setReapCycle(0);
        assertEquals(new HashSet<Comparable>(Arrays.asList("a")), cache.keySet());
        assertTrue(c.removedWithFiles);
    }

    /**
     * Polls every 20 ms for up to 250 tries, about five seconds, and returns quietly on timeout so
     * the assertion after it reports the failure.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
    }

    /**
     * Puts a new entry under key and returns it so the test can inspect its loads and its removal.
     */
    private static Entry store(CacheBase cache, String key) {
        Entry entry = new Entry(key);
        cache.put(key, entry);
        return entry;
    }

    @Test
    public void queuedCacheAnswersUnknownAndReadyKeysAtOnceAndStopsLoadingPastTheAttemptLimit() throws Exception {
        QueuedCache cache = new QueuedCache(context, 4, 10);
        cache.initialize(context);
        List<Integer> answers = new CopyOnWriteArrayList<Integer>();
        ResultCallback callback = new ResultCallback() {
            public void onComplete(Object entry, Integer code) { answers.add(code); }
            public void onSuccess(Object entry, Integer code) { }
            public void onError(Exception e, Integer code) { }
            public void onMessage(String message) { }
        };
        // A key with no entry is answered at once, here with 0x10000001.
        cache.load("unknown", callback);
        assertEquals(Arrays.asList(0x10000001), answers);

        Entry ready = store(cache, "ready");
        ready.ready = true;
        // A ready entry is answered with 0x1000010 without its load being called.
        cache.load("ready", callback);
        assertEquals(Integer.valueOf(0x1000010), answers.get(1));
        assertEquals(0, ready.loads.get());

        Entry failing = store(cache, "failing");
        cache.setMaxAttempts(2);
        // Four requests with a limit of 2 give four answers but only three calls to load; with the
        // two earlier answers that makes six.
        for (int i = 0; i < 4; i++) {
            cache.load("failing", callback);
        }
        waitFor(() -> answers.size() == 6);
        // The extra pause lets any late load or answer arrive before the counts are checked.
        Thread.sleep(100);
        assertEquals(3, failing.loads.get());
        assertEquals(6, answers.size());
    }

    @Test
    public void aRestartedLoadQueueKeepsOneWorker() throws Exception {
        // each start replaces the worker before it, whether or not that one has begun to run
        LoadQueue queue = new LoadQueue();
        // Counted first so worker threads still alive from other tests are not charged to this
        // queue.
        int before = workers();
        queue.start();
        queue.start();
        queue.start();
        Thread.sleep(200);
        // Three starts leave exactly one more thread by that name, and the queue reports that it
        // has not finished.
        assertEquals(1, workers() - before);
        assertFalse(queue.isFinished());
    }

    private static int workers() {
        // Finds the queue's workers by their thread name among all live threads.
        return (int) Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("CacheableLoadDataTaskQueue")).count();
    }

    @Test
    public void fileStoreRoundTripsTheIndexAndPurgesACorruptFile() throws Exception {
        // Placed in the cache dir so the test can reach the index file by name and overwrite it.
        FileStore store = new FileStore("image.cache") {
            public File getDirectory(Context c) { return c.getCacheDir(); }
        };
        CacheBase saved = new CacheBase(context, 4, 10);
        for (String url : new String[] {"http://host/a.png", "http://host/b.png"}) {
            ImageCacheRef ref = new ImageCacheRef();
            ref.setUrl(url);
            // The two urls get different results to show that each entry's own result comes back
            // from the index.
            ref.setResult(url.endsWith("a.png") ? 0x1000001 : 0x10000001);
            saved.put(url, ref);
        }
        // an entry with a null value and one with no values at all load back too
        Row blank = new Row(), empty = new Row();
        blank.map.put("key", "blank");
        blank.map.put("note", null);
        saved.put("blank", blank);
        saved.put("empty", empty);
        store.save(context, saved);

        CacheBase loaded = new CacheBase(context, 4, 10);
        store.load(context, loaded);
        // Equal key sets show that the blank and empty rows loaded back as well.
        assertEquals(saved.keySet(), loaded.keySet());
        assertEquals(0x1000001, ((ImageCacheRef) loaded.get("http://host/a.png")).getResult());
        assertEquals(0x10000001, ((ImageCacheRef) loaded.get("http://host/b.png")).getResult());

        File file = new File(context.getCacheDir(), "image.cache");
        // Overwrites the index with bytes that are not a readable index.
        Files.write(file.toPath(), "not gzip".getBytes("UTF-8"));
        try {
            // Loading it throws, deletes the file and leaves the target cache empty, even though
            // it held four entries from the previous load.
            store.load(context, loaded);
            fail("a corrupt index loaded");
        } catch (IOException expected) {
        }
        assertFalse(file.exists());
        assertTrue(loaded.keySet().isEmpty());
    }

    /** An index entry keyed by its "key" value, or "empty" when its map is empty. */
    public static final class Row implements MapSerializable, Cacheable {
        Map map = new HashMap();

        /**
         * An empty map has no "key", so the row is keyed by the fixed "empty" instead of null.
         */
        public Comparable getCacheKey() { return map.isEmpty() ? "empty" : (Comparable) map.get("key"); }
        public long getSize(Context c) { return 0; }
        public boolean onRemove(Context c, boolean deleteStored) { return true; }
        public boolean save(Context c) { return true; }
        public boolean load(Context c) { return true; }
        public Map toMap() { return map; }
        /**
         * Copies the loaded values into a fresh map.
         */
        public void fromMap(Map values) { map = new HashMap(values); }
    }

    /** A FilePersistable in the files dir, as the session files are. */
    static final class Note extends InternalStoragePersistable {
        Map values = new HashMap();

        Note() { super("note"); }
        public Map toMap() { return values; }
        public void fromMap(Map map) { values = map; }
    }

    @Test
    public void filePersistableWritesItsMapAndReadsItBackWithoutTheNullValues() throws Exception {
        Note note = new Note();
        // The ':' and '|' in the title check that such characters come back unchanged.
        note.values.put("title", "Pier 3: north|side");
        // This null value is not read back, as the expected map without "author" shows.
        note.values.put("author", null);
        assertTrue(note.write(context));

        Note back = new Note();
        assertTrue(back.read(context));
        Map expected = new HashMap();
        expected.put("title", "Pier 3: north|side");
        assertEquals(expected, back.values);
    }

    @Test
    public void md5GivesThreadsHashingAtOnceTheRightHash() {
        // 100000 parallel hashes of one url must all equal the hash computed alone, so callers
        // hashing at once do not disturb each other's result.
        String url = "http://host/a.png", hash = Md5Hasher.md5(url);
        assertEquals(0, IntStream.range(0, 100000).parallel().mapToObj(i -> Md5Hasher.md5(url)).filter(h -> !h.equals(hash)).count());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void bitmapsFitTheBoxKeepingTheirShapeAtTheDisplayDensity() throws Exception {
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Bitmap tall = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        // The 2:1 bitmap fits the box by its width, which gives 50 by 25.
        assertSize(50, 25, BitmapUtils.scaleBitmap(wide, 50, 50)); // no display metrics: raw pixels
        // Starting the display gives the scaler the hdpi density, so the 50 by 50 box becomes 75
        // by 75 pixels.
        SystemManager.getInstance().getDisplay().start(context);
        assertSize(75, 37, BitmapUtils.scaleBitmap(wide, 50, 50)); // density 1.5
        // The 1:2 bitmap fits by its height; its width of 37.5 drops the half pixel, as the wide
        // one's height does.
        assertSize(37, 75, BitmapUtils.scaleBitmap(tall, 50, 50));
    }

    private static void assertSize(int width, int height, Bitmap bitmap) {
        // Compares both sides as one "WxH" string so a failure shows the whole size.
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
