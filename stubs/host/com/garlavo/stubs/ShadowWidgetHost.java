/*
 * Stand-in for the phone's widget host under Robolectric. On a phone
 * AppWidgetManager.updateAppWidget(ComponentName, RemoteViews) hands the views to every widget of
 * that provider; Robolectric shadows only the forms that take widget ids, so this shadow passes the
 * provider's widget ids on to them. Registered for every run in robolectric.properties.
 */
package com.garlavo.stubs;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@Implements(AppWidgetManager.class)
public class ShadowWidgetHost extends ShadowAppWidgetManager {

	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		updateAppWidget(getAppWidgetIds(provider), views);
	}
}
