/*
 * Holds one parsed feed as a cache entry and reports a status code saying how it was obtained.
 * checkCache parses the persisted file through the owning FeedCache's loader, then chooses a
 * status from the parse outcome, whether entries exist and the file's age. loadFromProvider asks
 * the same loader to fetch the feed and keeps the result. setCache must run before either of them,
 * which FeedCache.load does, and reset clears the held feed so isReady turns false.
 */
package com.cyvotia.app150662.feed.cache;

import android.content.Context;

import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.cache.remote.RemoteCachePersistable;
import com.cyvotia.app150662.task.ResultCallback;
import com.cyvotia.app150662.error.ErrorReporter;
import com.cyvotia.app150662.feed.components.Feed;
import com.cyvotia.app150662.feed.loader.FeedHolder;
import com.cyvotia.app150662.lifecycle.LoggingComponent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable {
	
	/**
	 * Set by checkCache or loadFromProvider and cleared by reset; isReady is true exactly when
	 * this is non-null.
	 */
	private Feed feed;
	/**
	 * Owning cache that supplies the loader; while it is unset, checkCache and loadFromProvider
	 * would throw a NullPointerException.
	 */
	private FeedCache cache;

	public final Feed getFeed() {
		return feed;
	}

	@Override
	public final boolean isReady() {
		return feed != null;
	}
	
	@Override
	public final boolean reset(Context cntxt, boolean pOverwriteCache) {
		// Cleared before delegating, so isReady is false after a reset whatever the superclass
		// returns.
		feed = null;
		return super.reset(cntxt, pOverwriteCache);
	}

	@Override
    public final boolean write(Context cntxt) {
	    return true;
    }

	@Override
	protected final int checkCache(Context pContext) {
		int status;
	    File persistedFeed = getFile(pContext);

	    LoggingComponent.getLogger().info("Loading feed from [" + persistedFeed.getAbsolutePath() + "]");
	    
	    if (persistedFeed.exists()) {
	    	InputStream is = null;

	    	try {
				is = new FileInputStream(persistedFeed);

				// The parsed feed is stored even when it has no entries, so isReady can be true
				// while the status below matches a missing file.
				feed = cache.getLoader().getParser().parse(url, is);

				if (feed == null || feed.getEntries() == null || feed.getEntries().size() <= 0) {
					status = 268435457;
				} else {
					// A missing setting gives -1, and any value of zero or less skips the age
					// check; with 3600000 and a file modified two hours ago, 7200000 > 3600000
					// selects 256.
					final long ttl = SystemManager.getInstance().getConfig().getSettings().getLong("feed.max.life", -1L);
					if (ttl > 0) {
						final long lastModified = persistedFeed.lastModified();
						long now = System.currentTimeMillis();
						if (now - lastModified > ttl) {
							// cached copy is older than the configured maximum life
							status = 256;
						} else {
							status = 16777233;
						}
					} else {
						status = 16777233;
					}
				}
			} catch (FileNotFoundException fnfe) {
				ErrorReporter.report(fnfe);
				status = 268435457;
			} catch (SAXException se) {
				// SAX and DOM failures share one status.
				ErrorReporter.report(se);
				status = 268435729;
			} catch (DOMException dome) {
				ErrorReporter.report(dome);
				status = 268435729;
			} catch (ParserConfigurationException pce) {
				status = 268439569;
				ErrorReporter.report(pce);
			} catch (IOException ioe) {
				// FileNotFoundException is a subclass of IOException, so it must be caught first
				// to keep its own status.
				status = 268435473;
				ErrorReporter.report(ioe);
			} catch (Exception e) {
				status = 268435712;
				ErrorReporter.report(e);
			} finally {
				// A failed close is reported but leaves the chosen status unchanged.
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException ioe) {
					ErrorReporter.report(ioe);
				}
			}
	    } else {
	    	status = 268435457;
	    	
			LoggingComponent.getLogger().info("File [" + persistedFeed.getAbsolutePath() + "] does not exist");
	    }
	    
		return status;
	}

	@Override
	protected final int loadFromProvider(Context pContext, ResultCallback pCallback) {
		int result;
		
		if(cache.getLoader() != null)
		{
			// Casts the loader's result to FeedHolder.
			FeedHolder loadInfo = (FeedHolder)cache.getLoader().load(pContext, this, pCallback);
			// The holder's flags stand when no feed came back; a returned feed replaces them with
			// a status based on whether it has entries.
			result = loadInfo.getFlags();
			if(loadInfo.getFeed() != null)
			{
				this.feed = loadInfo.getFeed();
				result = (feed == null || feed.getEntries() == null || feed.getEntries().size() <= 0) ? 268435729 : 16777217;
			}
		}
		else
		{
			// Without a loader, nothing is fetched and the held feed is left as it was.
			result = 268435713;
		}
		
		return result;
	}

	protected final void setCache(FeedCache cache) {
	    this.cache = cache;
    }
	
}
