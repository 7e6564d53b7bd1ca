/*
 * Holds one story's title, body, image URL and caption, page URL and timestamp, all as strings
 * stored exactly as set. The timestamp is not parsed into a date here.
 */
package com.garlavo.android.nhl.bean.events;

public class NewsDetail {
	private String timestamp;
	private String story;
	private String title;
	private String imageUrl;
	private String url;
	private String imageCaption;

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getStory() {
		return story;
	}

	public void setStory(String story) {
		this.story = story;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImageCaption(String imageCaption) {
		this.imageCaption = imageCaption;
	}
}
