/*
 * Holds one ad: the URL opened on click, the image URL, the loaded Bitmap and any tracking pixel
 * URLs. Callers set the first three and append pixel URLs one at a time.
 */
package com.garlavo.android.base.bean;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Ad {
	private String clickUrl;
	private String imageUrl;
	private Bitmap image;
	/**
	 * The list is created with the object, so addTrackingPixelUrl needs no null check. Duplicates
	 * are kept, in the order they were added, and the getter returns this same list.
	 */
	private ArrayList<String> trackingPixelUrls = new ArrayList<String>();

	public String getClickUrl() {
		return clickUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public ArrayList<String> getTrackingPixelUrls() {
		return trackingPixelUrls;
	}

	public void addTrackingPixelUrl(String url) {
		trackingPixelUrls.add(url);
	}
}
