/*
 * Builds this event's menu once the base class's video task has loaded the event video feed, whose
 * location comes from the shared config. The task hands over its results keyed by status. Each
 * menu row it inflates starts a sub-screen. Two rows first copy lists from the loaded video into
 * global data, because no extras go with any intent. Every sub-screen is started with request code
 * 0.
 */
package com.garlavo.smartphone.nhl.android.live.wc;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavo.android.nhl.activity.event.EventMenuActivity;
import com.garlavo.android.nhl.bean.events.Video;
import com.garlavo.android.nhl.bean.events.VideoItem;
import com.garlavo.android.nhl.staticdata.Params;
import com.garlavo.smartphone.nhl.android.live.GalleryActivity;
import com.garlavo.smartphone.nhl.android.live.GlobalData;
import com.garlavo.smartphone.nhl.android.live.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Winter Classic event menu, built like the All-Star and Heritage Classic menus: News, Video, HBO,
 * Photos, Wallpaper, Fan Guide.
 */
public class WCMenuActivity extends EventMenuActivity {

    /**
     * Public and static, so it can be read without an instance; getHeaderBackground returns it
     * too.
     */
    public static final int HEADER_BG = R.drawable.wc_header;

    @Override
    protected EventVideoTask createEventVideoTask() {
        return new WCVideoTask();
    }

    @Override
    protected String getHeaderText() {
        return "Winter Classic Menu";
    }

    @Override
    protected int getHeaderBackground() {
        return HEADER_BG;
    }

    @Override
    protected String getVideoFeed() {
        return getGlobalData()._config.getWcVideoFeed();
    }

    private class WCVideoTask extends EventMenuActivity.EventVideoTask {

        @Override
        protected void createMenuViews(HashMap<Integer, Video> videoMap) {
            // Final because the click handlers below read it later. It is looked up once, when the
            // rows are built, not on each tap.
            final Video video = videoMap.get(Params.STATUS_DATA_READY);

            // Clears earlier rows first so that building again does not add a second set.
            mEventMenuList.removeAllViews();

            // Inflated with a null parent, so the row is not attached until addView.
            View item = mLayoutInflater.inflate(R.layout.wc_menuitem, null);
            TextView text = (TextView) item.findViewById(R.id.WC_MenuItemText);
            ImageView play = (ImageView) item.findViewById(R.id.WC_MenuItemPlayButton);
            // The play icon is hidden on rows that open lists or pages. It is left visible on the
            // two video rows, whose play view is never looked up.
            play.setVisibility(View.GONE);
            text.setText("News");
            item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(WCMenuActivity.this, WCNewsListActivity.class);
                    // Every row uses request code 0, so a returned result cannot show which row's
                    // screen sent it.
                    startActivityForResult(intent, 0);
                }
            });
            mEventMenuList.addView(item);
            // Each row is followed by a separator, including the last one.
            mEventMenuList.addView(getSeparator());

            item = mLayoutInflater.inflate(R.layout.wc_menuitem, null);
            text = (TextView) item.findViewById(R.id.WC_MenuItemText);
            text.setText("Video");
            item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Stored in global data at tap time rather than when the row is built.
                    getGlobalData()._wcHighlights = video.getHighlightsArchivesList();
                    Intent intent = new Intent(WCMenuActivity.this, WCHighlightActivity.class);
                    startActivityForResult(intent, 0);
                }
            });
            mEventMenuList.addView(item);
            mEventMenuList.addView(getSeparator());

            item = mLayoutInflater.inflate(R.layout.wc_menuitem, null);
            text = (TextView) item.findViewById(R.id.WC_MenuItemText);
            text.setText("HBO");
            item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ArrayList<VideoItem> hbo = video.getHboArchivesList();
                    // Only the first archive item is kept. An empty list stores null, so an item
                    // left from an earlier tap does not remain.
                    getGlobalData()._wcHBOItem = hbo.isEmpty() ? null : hbo.get(0);
                    Intent intent = new Intent(WCMenuActivity.this, WCHBOActivity.class);
                    startActivityForResult(intent, 0);
                }
            });
            mEventMenuList.addView(item);
            mEventMenuList.addView(getSeparator());

            item = mLayoutInflater.inflate(R.layout.wc_menuitem, null);
            text = (TextView) item.findViewById(R.id.WC_MenuItemText);
            play = (ImageView) item.findViewById(R.id.WC_MenuItemPlayButton);
            play.setVisibility(View.GONE);
            text.setText("Photos");
            item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Sets the gallery type in global data before starting the common
                    // GalleryActivity, because its intent carries no extras.
                    getGlobalData()._galleryType = GlobalData.GALLERY_FOR_WC;
                    Intent intent = new Intent(WCMenuActivity.this, GalleryActivity.class);
                    startActivityForResult(intent, 0);
                }
            });
            mEventMenuList.addView(item);
            mEventMenuList.addView(getSeparator());

            item = mLayoutInflater.inflate(R.layout.wc_menuitem, null);
            text = (TextView) item.findViewById(R.id.WC_MenuItemText);
            play = (ImageView) item.findViewById(R.id.WC_MenuItemPlayButton);
            play.setVisibility(View.GONE);
            text.setText("Wallpaper");
            item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(WCMenuActivity.this, WCDownloadWallpaperActivity.class);
                    startActivityForResult(intent, 0);
                }
            });
            mEventMenuList.addView(item);
            mEventMenuList.addView(getSeparator());

            item = mLayoutInflater.inflate(R.layout.wc_menuitem, null);
            text = (TextView) item.findViewById(R.id.WC_MenuItemText);
            play = (ImageView) item.findViewById(R.id.WC_MenuItemPlayButton);
            play.setVisibility(View.GONE);
            text.setText("Fan Guide");
            item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(WCMenuActivity.this, WCFanGuideActivity.class);
                    startActivityForResult(intent, 0);
                }
            });
            mEventMenuList.addView(item);
            mEventMenuList.addView(getSeparator());
        }
    }
}
