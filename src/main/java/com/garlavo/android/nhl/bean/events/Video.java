/*
 * Holds four separate lists of VideoItem entries (live-cam live, live-cam archives, highlights
 * archives, hbo archives), each with a getter and setter.
 */
package com.garlavo.android.nhl.bean.events;

import java.util.ArrayList;

public class Video {
	/**
	 * Each list starts empty, so a getter returns a non-null list unless a setter passes null.
	 */
	private ArrayList<VideoItem> liveCamLiveList = new ArrayList<VideoItem>();
	private ArrayList<VideoItem> liveCamArchivesList = new ArrayList<VideoItem>();
	private ArrayList<VideoItem> highlightsArchivesList = new ArrayList<VideoItem>();
	private ArrayList<VideoItem> hboArchivesList = new ArrayList<VideoItem>();

	/**
	 * Returns the stored list itself, so caller edits change this object.
	 */
	public ArrayList<VideoItem> getLiveCamLiveList() {
		return liveCamLiveList;
	}

	/**
	 * Stores the given reference without copying, so later changes to it show here.
	 */
	public void setLiveCamLiveList(ArrayList<VideoItem> liveCamLiveList) {
		this.liveCamLiveList = liveCamLiveList;
	}

	public ArrayList<VideoItem> getLiveCamArchivesList() {
		return liveCamArchivesList;
	}

	public void setLiveCamArchivesList(ArrayList<VideoItem> liveCamArchivesList) {
		this.liveCamArchivesList = liveCamArchivesList;
	}

	public ArrayList<VideoItem> getHighlightsArchivesList() {
		return highlightsArchivesList;
	}

	public void setHighlightsArchivesList(
			ArrayList<VideoItem> highlightsArchivesList) {
		this.highlightsArchivesList = highlightsArchivesList;
	}

	public ArrayList<VideoItem> getHboArchivesList() {
		return hboArchivesList;
	}

	public void setHboArchivesList(ArrayList<VideoItem> hboArchivesList) {
		this.hboArchivesList = hboArchivesList;
	}

}
