/*
 * Holds one feed item's title, link, description, author, publication date and thumbnail URL as
 * strings.
 */
package com.garlavo.android.nhl.bean.events;

public class NewsItem {
	private String title;
	private String link;
	private String description;
	private String author;
	private String pubDate;
	private String thumbnail;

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

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPubDate() {
		return pubDate;
	}

	/**
	 * Kept as raw text; Util.parseDate can turn an RSS-form date into a Date and returns null for
	 * anything else.
	 */
	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
