/*
 * Holds a video's title, description, thumbnail and clip reference as plain strings; nothing here
 * checks them, and each field stays null until its setter runs.
 */
package com.garlavo.android.base.bean;

public class Video {
	private String title;
	private String description;
	private String thumbnail;
	private String videoClip;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getVideoClip() {
		return videoClip;
	}

	public void setVideoClip(String videoClip) {
		this.videoClip = videoClip;
	}
}
