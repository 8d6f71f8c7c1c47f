/*
 * Maps one row of the Entity table through ORMLite: each annotated field becomes a column, and
 * other code reaches the private fields only through the accessors. FeedParser creates these
 * objects while reading items and fills each field from the matching element or attribute. status,
 * dateCreated and dateModified have setters but no getters in this class.
 */
package com.cyvotia.app150662.feed.components;

import com.cyvotia.app150662.data.Identifiable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * One feed entry. Its url is the id, shared by every feed that lists it through FeedEntity.
 * Status 0 is current; 1 marks an entry gone from its feed, to be purged later.
 */
@DatabaseTable(tableName = "Entity")
public class Entity implements Identifiable {

    /**
     * Primary key, so each url may appear only once in the table; ORMLite finds the row to update
     * or delete by this value.
     */
    @DatabaseField(id = true)
    private String url;
    /**
     * Trimmed text of the item's title element.
     */
    @DatabaseField
    private String title;
    @DatabaseField
    private String link;
    /**
     * Plain text shown in the list.
     */
    @DatabaseField
    private String summary;
    /**
     * Html shown in the entry page.
     */
    @DatabaseField
    private String content;
    /**
     * Filled from author or dc:creator; if an item has both, whichever element ends later wins.
     */
    @DatabaseField
    private String authorName;
    /**
     * Null when the item has no pubDate or it does not parse.
     */
    @DatabaseField
    private Date pubdate;
    /**
     * Set from an audio/ enclosure; with several, the last one wins.
     */
    @DatabaseField
    private String playableAudioUrl;
    /**
     * Likewise from a video/ enclosure, the last one winning.
     */
    @DatabaseField
    private String playableVideoUrl;
    /**
     * Coordinates stay as the feed's text and are not checked as numbers.
     */
    @DatabaseField
    private String geoPointLat;
    @DatabaseField
    private String geoPointLong;
    @DatabaseField
    private String thumbnailUrl;
    /**
     * From the first media:content marked as an image by its type or medium attribute.
     */
    @DatabaseField
    private String imageUrl;
    /**
     * A new Entity() starts at 0, the current status, until setStatus changes it.
     */
    @DatabaseField
    private int status;
    @DatabaseField
    private Date dateCreated;
    @DatabaseField
    private Date dateModified;

    /**
     * ORMLite needs a no-argument constructor to build rows.
     */
    public Entity() {
    }

    /**
     * The url, as stored in the id column.
     */
    @Override
    public final Object getIdentifier() {
        return url;
    }

    public final String getUrl() {
        return url;
    }

    /**
     * Changing the url changes the primary key, so a later update by id targets a different row.
     */
    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getLink() {
        return link;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final String getSummary() {
        return summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getAuthorName() {
        return authorName;
    }

    public final void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public final Date getPubdate() {
        return pubdate;
    }

    public final void setPubdate(Date pubdate) {
        this.pubdate = pubdate;
    }

    public final String getPlayableAudioUrl() {
        return playableAudioUrl;
    }

    public final void setPlayableAudioUrl(String playableAudioUrl) {
        this.playableAudioUrl = playableAudioUrl;
    }

    public final String getPlayableVideoUrl() {
        return playableVideoUrl;
    }

    public final void setPlayableVideoUrl(String playableVideoUrl) {
        this.playableVideoUrl = playableVideoUrl;
    }

    public final String getGeoPointLat() {
        return geoPointLat;
    }

    public final void setGeoPointLat(String geoPointLat) {
        this.geoPointLat = geoPointLat;
    }

    public final String getGeoPointLong() {
        return geoPointLong;
    }

    public final void setGeoPointLong(String geoPointLong) {
        this.geoPointLong = geoPointLong;
    }

    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public final void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public final void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }
}
