/*
 * Holds one story's id, headline, date, image URL, author, body text and link as strings, plus a
 * featured flag.
 */
package com.garlavo.android.nhl.bean.playoffs;

public class PONewsItem {
	private String id;
	private String headline;
	private boolean featured;
	/**
	 * The date stays as text; nothing here parses or checks its format.
	 */
	private String date;
	private String imageUrl;
	private String author;
	/**
	 * The full body text, kept separate from the headline and null until set.
	 */
	private String story;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHeadline() {
		return headline;
	}

	public void setHeadline(String headline) {
		this.headline = headline;
	}

	public void setFeatured(boolean featured) {
		this.featured = featured;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getStory() {
		return story;
	}

	public void setStory(String story) {
		this.story = story;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
