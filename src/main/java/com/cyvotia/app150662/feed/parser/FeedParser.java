package com.cyvotia.app150662.feed.parser;

import android.text.Html;

import com.cyvotia.app150662.feed.components.Entity;
import com.cyvotia.app150662.feed.components.Feed;
import com.cyvotia.app150662.lifecycle.LoggingComponent;
import com.cyvotia.app150662.util.DateFormats;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses an RSS 2.0 document with SAX into a Feed holding one Entity per item. The parser is not
 * namespace-aware, so extension elements are matched by their usual prefixed names (content:,
 * dc:, media:, geo:).
 */
public final class FeedParser extends com.cyvotia.app150662.feed.FeedParser {

	@Override
	public final Feed parse(String url, InputStream urlStream)
			throws IOException, ParserConfigurationException, SAXException {
		RssHandler handler = new RssHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(urlStream, handler);

		handler.feed.setUrl(url);
		handler.feed.setEntries(handler.entries);
		return handler.feed;
	}

	/**
	 * Collects the channel's title and link and the fields of each item.
	 */
	private static final class RssHandler extends DefaultHandler {
		final Feed feed = new Feed();
		final List<Entity> entries = new ArrayList<Entity>();

		private final Deque<String> path = new ArrayDeque<String>();
		private final StringBuilder text = new StringBuilder();

		// The item being read, with its guid and description until the item ends.
		private Entity entity;
		private String guid;
		private String description;

		@Override
		public final void startElement(String uri, String localName, String qName, Attributes attributes) {
			text.setLength(0);
			path.push(qName);

			if (qName.equals("item")) {
				entity = new Entity();
				guid = null;
				description = null;
			} else if (entity != null) {
				if (qName.equals("enclosure")) {
					String type = attributes.getValue("type");
					if (type != null && type.startsWith("audio/")) {
						entity.setPlayableAudioUrl(attributes.getValue("url"));
					} else if (type != null && type.startsWith("video/")) {
						entity.setPlayableVideoUrl(attributes.getValue("url"));
					}
				} else if (qName.equals("media:thumbnail")) {
					// The first thumbnail is kept.
					if (entity.getThumbnailUrl() == null) {
						entity.setThumbnailUrl(attributes.getValue("url"));
					}
				} else if (qName.equals("media:content")) {
					String type = attributes.getValue("type");
					if ((type != null && type.startsWith("image/")) || "image".equals(attributes.getValue("medium"))) {
						if (entity.getImageUrl() == null) {
							entity.setImageUrl(attributes.getValue("url"));
						}
					}
				}
			}
		}

		@Override
		public final void characters(char[] ch, int start, int length) {
			text.append(ch, start, length);
		}

		@Override
		public final void endElement(String uri, String localName, String qName) {
			path.pop();
			String value = text.toString().trim();
			text.setLength(0);

			if (entity != null) {
				if (qName.equals("item")) {
					// The guid is the entry's id (RSS takes it as a permalink unless told
					// otherwise); without one the link is used. Without content:encoded the
					// description is the content.
					entity.setUrl(guid != null ? guid : entity.getLink());
					if (entity.getContent() == null) {
						entity.setContent(description);
					}
					entries.add(entity);
					entity = null;
				} else if (qName.equals("title")) {
					entity.setTitle(value);
				} else if (qName.equals("link")) {
					entity.setLink(value);
				} else if (qName.equals("guid")) {
					guid = value;
				} else if (qName.equals("description")) {
					description = value;
					entity.setSummary(Html.fromHtml(value).toString().replace("\uFFFC", "").trim());
				} else if (qName.equals("content:encoded")) {
					entity.setContent(value);
				} else if (qName.equals("author") || qName.equals("dc:creator")) {
					entity.setAuthorName(value);
				} else if (qName.equals("pubDate")) {
					entity.setPubdate(parseDate(value));
				} else if (qName.equals("geo:lat")) {
					entity.setGeoPointLat(value);
				} else if (qName.equals("geo:long")) {
					entity.setGeoPointLong(value);
				}
			} else if ("channel".equals(path.peek())) {
				// Only the channel's own title and link; those of its image are skipped.
				if (qName.equals("title")) {
					feed.setTitle(value);
				} else if (qName.equals("link")) {
					feed.setBaseUrl(value);
				}
			}
		}

		/**
		 * Reads an RFC 1123 date; one that does not parse leaves the entry without a date.
		 */
		private static Date parseDate(String value) {
			// The shared format is not thread-safe, and feeds may be parsed on several threads.
			synchronized (DateFormats.rfc1123Format) {
				try {
					return DateFormats.rfc1123Format.parse(value);
				} catch (ParseException e) {
					LoggingComponent.getLogger().warn("Unreadable pubDate [" + value + "]");
					return null;
				}
			}
		}
	}
}
