/*
 * Holds one item's text fields and an optional Bitmap. Because the parser reuses a single
 * instance, reset and copy are the two methods that must stay in step with the field list.
 */
package com.garlavo.android.base.bean;

import android.graphics.Bitmap;

/**
 * One RSS item. The parser fills one instance, stores copy() and calls reset() for the next item.
 */
public class News {
	private String title;
	private String link;
	private String description;
	private String author;
	private String category;
	private String source;
	private String pubDate;
	private String team;
	private String shareUrl;
	private String guid;
	private String place;
	private Bitmap image;

	/**
	 * Every field, Bitmap included, goes back to null, so an item that lacks an element does not
	 * inherit the previous item's value. A new field left out here would leak from one item into
	 * the next.
	 */
	public void reset() {
		title = null;
		link = null;
		description = null;
		author = null;
		category = null;
		source = null;
		pubDate = null;
		team = null;
		shareUrl = null;
		guid = null;
		place = null;
		image = null;
	}

	/**
	 * Copies field by field. Strings are immutable, so sharing them is harmless, but the returned
	 * News points to the same Bitmap object rather than a duplicate. A field left out here is
	 * dropped from every stored item.
	 */
	public News copy() {
		News news = new News();
		news.title = title;
		news.link = link;
		news.description = description;
		news.author = author;
		news.category = category;
		news.source = source;
		news.pubDate = pubDate;
		news.team = team;
		news.shareUrl = shareUrl;
		news.guid = guid;
		news.place = place;
		news.image = image;
		return news;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public void setTeam(String team) {
		this.team = team;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}
}
