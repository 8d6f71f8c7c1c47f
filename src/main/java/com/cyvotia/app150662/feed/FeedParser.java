/*
 * Declares the contract for turning a feed document read from a stream into a Feed, with I/O and
 * parse errors thrown to the caller.
 */
package com.cyvotia.app150662.feed;

import com.cyvotia.app150662.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedParser {
	public abstract Feed parse(String url, InputStream urlStream)
			throws IOException, ParserConfigurationException, SAXException;
}
