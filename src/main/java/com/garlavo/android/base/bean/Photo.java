/*
 * Holds a photo's numeric id, base URL and description; each setter stores its value as given,
 * with no check or formatting.
 */
package com.garlavo.android.base.bean;

public class Photo {
	private int id;
	private String basePhotoURL;
	private String photoDescription;

	public void setId(int id) {
		this.id = id;
	}

	public String getBasePhotoURL() {
		return basePhotoURL;
	}

	public void setBasePhotoURL(String basePhotoURL) {
		this.basePhotoURL = basePhotoURL;
	}

	public String getPhotoDescription() {
		return photoDescription;
	}

	public void setPhotoDescription(String photoDescription) {
		this.photoDescription = photoDescription;
	}
}
