/*
 * Holds one clip's name, description, thumbnail, two bitrate entries, and start and end times, all
 * as strings stored as given.
 */
package com.garlavo.android.nhl.bean.events;

public class VideoItem {
	private String name;
	private String description;
	private String thumbnail;
	/**
	 * bitrate0 and bitrate1 are two separate fields, not a list, so the holder has room for
	 * exactly two entries.
	 */
	private String bitrate0;
	private String bitrate1;
	/**
	 * The times stay as text; no format is checked or parsed here.
	 */
	private String starttime;
	private String endtime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getBitrate0() {
		return bitrate0;
	}

	public void setBitrate0(String bitrate0) {
		this.bitrate0 = bitrate0;
	}

	public String getBitrate1() {
		return bitrate1;
	}

	public void setBitrate1(String bitrate1) {
		this.bitrate1 = bitrate1;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
}
