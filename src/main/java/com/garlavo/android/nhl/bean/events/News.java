/*
 * Wraps a list of NewsItem. setList stores the given list itself, and getList returns null until
 * setList is called.
 */
package com.garlavo.android.nhl.bean.events;

import java.util.ArrayList;

public class News {
	private ArrayList<NewsItem> list;

	public ArrayList<NewsItem> getList() {
		return list;
	}

	public void setList(ArrayList<NewsItem> list) {
		this.list = list;
	}
}
