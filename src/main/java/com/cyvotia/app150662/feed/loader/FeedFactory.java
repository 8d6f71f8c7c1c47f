/*
 * Cache loader base for feeds. It supplies FeedHolder as the status object and parses each stream
 * with the injected FeedParser, storing the feed on that holder. Subclasses choose where the cache
 * file lives and whether it is temporary.
 */
package com.cyvotia.app150662.feed.loader;

import com.cyvotia.app150662.download.Downloader;
import com.cyvotia.app150662.feed.FeedParser;
import com.cyvotia.app150662.cache.CacheKey;
import com.cyvotia.app150662.cache.CacheLoader;
import com.cyvotia.app150662.cache.CacheStatus;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedFactory extends CacheLoader
{

    private FeedParser parser;

    public FeedFactory(FeedParser parser, Downloader downloader)
    {
        super(downloader);
        this.parser = parser;
    }

    @Override
    public final CacheStatus newStatus()
    {
        return new FeedHolder();
    }

    @Override
    public final void parse(CacheStatus status, CacheKey cacheKey, InputStream inputStream)
            throws IOException, ParserConfigurationException, SAXException {

        // The status must be a FeedHolder, which newStatus supplies.
        FeedHolder holder = (FeedHolder)status;
        holder.setFeed(this.parser.parse(cacheKey.getKey(), inputStream));
        // 16777217 masked with 0x11000000 gives 16777216, the value FeedLoadCallback.onComplete
        // treats as success.
        holder.setFlags(16777217);
    }

    public final FeedParser getParser()
    {
        return this.parser;
    }
}
