/*
 * Parses RSS with FeedParser and checks the Feed and Entity getters, once on the sample feed file
 * and once on an inline item that leaves most optional elements out. The sample file is opened by
 * a path relative to the working directory, so the test must run from the module root.
 */
package com.cyvotia.app150662.feed.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvotia.app150662.feed.components.Entity;
import com.cyvotia.app150662.feed.components.Feed;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Instant;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fields that feed.parser.FeedParser reads from RSS 2.0. */
@RunWith(RobolectricTestRunner.class)
public class FeedParserTest {

    /**
     * The feed's URL comes from this argument, as the first assertion checks; the data itself
     * comes from the stream.
     */
    private static final String NEWS = "http://127.0.0.1:18080/feeds/news.xml";

    @Test
    public void readsEveryFieldOfTheSampleFeed() throws Exception {
        Feed feed;
        try (InputStream in = new FileInputStream("stubs/data/feeds/news.xml")) {
            feed = new FeedParser().parse(NEWS, in);
        }
        assertEquals(NEWS, feed.getUrl());
        assertEquals("Harbour Town News", feed.getTitle());
        assertEquals("http://127.0.0.1:18080/", feed.getBaseUrl());
        // The sample holds three items: the first with coordinates and images, the second with
        // audio, the third with video.
        assertEquals(3, feed.getEntries().size());

        Entity ferry = feed.getEntries().get(0);
        assertEquals("http://127.0.0.1:18080/news/ferry.html", ferry.getUrl());
        assertEquals("New ferry line opens", ferry.getTitle());
        // Here guid and link are the same URL, so getUrl and getLink agree.
        assertEquals("http://127.0.0.1:18080/news/ferry.html", ferry.getLink());
        // The summary is plain text, while the content keeps its HTML markup and anchor.
        assertEquals("The morning ferry now stops at the north pier.", ferry.getSummary());
        assertEquals("<p>The morning ferry now stops at the north pier. Timetables are at "
                + "<a href=\"http://127.0.0.1:18080/news/timetable.html\">the harbour office</a>.</p>", ferry.getContent());
        assertEquals("Ann Keeper", ferry.getAuthorName());
        // The pubDate parses to an exact instant, 08:30 UTC.
        assertEquals(Date.from(Instant.parse("2026-12-15T08:30:00Z")), ferry.getPubdate());
        assertEquals("http://127.0.0.1:18080/images/story1_thumb.png", ferry.getThumbnailUrl());
        assertEquals("http://127.0.0.1:18080/images/story1.png", ferry.getImageUrl());
        assertEquals("54.3233", ferry.getGeoPointLat());
        assertEquals("10.1394", ferry.getGeoPointLong());
        assertNull(ferry.getPlayableAudioUrl());

        Entity address = feed.getEntries().get(1);
        // An author given as address plus name in parentheses is kept whole, not split.
        assertEquals("town.hall@example.org (Town Hall)", address.getAuthorName());
        assertEquals("http://127.0.0.1:18080/media/address.wav", address.getPlayableAudioUrl());
        assertNull(address.getPlayableVideoUrl());
        // The third item's video enclosure fills getPlayableVideoUrl.
        assertEquals("http://127.0.0.1:18080/media/regatta.mp4", feed.getEntries().get(2).getPlayableVideoUrl());
    }

    @Test
    public void fallsBackWhereAnItemLeavesFieldsOut() throws Exception {
        // The only link in the channel sits inside image, so it must not become the base URL.
        String rss = "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>"
                + "<title>Pier</title><image><title>Logo</title><link>http://p/logo</link></image>"
                + "<item><title>Tide</title><link>http://p/tide</link>"
                + "<description>&lt;p&gt;High &lt;b&gt;tide&lt;/b&gt;&lt;img src=\"x.png\"/&gt;&lt;/p&gt;</description>"
                + "<pubDate>yesterday</pubDate>"
                + "<media:thumbnail url=\"http://p/t1.png\"/><media:thumbnail url=\"http://p/t2.png\"/>"
                + "<media:content url=\"http://p/big.png\" medium=\"image\"/>"
                + "<enclosure url=\"http://p/tide.pdf\" type=\"application/pdf\"/></item>"
                + "</channel></rss>";
        Feed feed = new FeedParser().parse("http://p/feed", new ByteArrayInputStream(rss.getBytes("UTF-8")));
        assertEquals("Pier", feed.getTitle());
        assertNull(feed.getBaseUrl());

        Entity tide = feed.getEntries().get(0);
        // no guid: the link is the id; no content:encoded: the description is the content
        assertEquals("http://p/tide", tide.getUrl());
        // The description is entity-escaped, so unescaping it yields HTML used as the content.
        assertEquals("<p>High <b>tide</b><img src=\"x.png\"/></p>", tide.getContent());
        // The summary keeps only the text, without tags or the image.
        assertEquals("High tide", tide.getSummary());
        // A pubDate that cannot be parsed leaves the date null instead of failing the parse.
        assertNull(tide.getPubdate());
        assertNull(tide.getAuthorName());
        // Of two media:thumbnail elements, the first is kept.
        assertEquals("http://p/t1.png", tide.getThumbnailUrl());
        // media:content with medium image supplies the image URL.
        assertEquals("http://p/big.png", tide.getImageUrl());
        // A PDF enclosure is neither audio nor video, so both playable URLs stay null.
        assertNull(tide.getPlayableAudioUrl());
        assertNull(tide.getPlayableVideoUrl());
    }
}
