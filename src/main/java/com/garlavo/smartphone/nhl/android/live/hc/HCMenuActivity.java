/*
 * Builds the Heritage Classic event menu on top of the shared event menu screen. It sets the
 * header text and drawable and reads the video feed from the global config. It also returns a task
 * whose createMenuViews turns the loaded Video into clickable rows. Each row starts one Heritage
 * Classic screen with request code 0. Some rows first write into the global data: the whole video,
 * its highlight list, its first HBO item or the gallery type. Only after that write do they start
 * the screen. Unlike the All-Star menu, this menu adds a Live Web Cam row and has no Rosters row.
 */
package com.garlavo.smartphone.nhl.android.live.hc;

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

public class HCMenuActivity extends EventMenuActivity {

    /**
     * Header drawable returned by getHeaderBackground; it is public and static, so it can also be
     * read without an instance.
     */
    public static final int HEADER_BG = R.drawable.hc_header;

    @Override
    protected EventVideoTask createEventVideoTask() {
        return new HCVideoTask();
    }

    @Override
    protected String getHeaderText() {
        return "NHL Heritage Classic Menu";
    }

    @Override
    protected int getHeaderBackground() {
        return HEADER_BG;
    }

    @Override
    protected String getVideoFeed() {
        // Read from the global config on each call, so the feed always matches the config loaded
        // at that moment.
        return getGlobalData()._config.getHcVideoFeed();
    }

    /**
     * Builds the items in a fixed order: News, Live Web Cam, Video, HBO, Photos, Wallpaper, Fan Guide.
     * A separator follows each one.
     */
    private class HCVideoTask extends EventMenuActivity.EventVideoTask {

        @Override
        protected void createMenuViews(HashMap<Integer, Video> videoMap) {
            // Only the entry stored under STATUS_DATA_READY is used. It is final so the click
            // listeners can capture it, and they read from it when clicked, not while the rows are
            // built.
            final Video video = videoMap.get(Params.STATUS_DATA_READY);

            // Clearing first means a second run rebuilds the list instead of adding a duplicate
            // set of rows.
            mEventMenuList.removeAllViews();

            // A fresh view is inflated for each row with no parent; the addView calls attach it to
            // the list.
            View item = mLayoutInflater.inflate(R.layout.wc_menuitem, null);
            TextView text = (TextView) item.findViewById(R.id.WC_MenuItemText);
            ImageView play = (ImageView) item.findViewById(R.id.WC_MenuItemPlayButton);
            // Rows without video hide the play button. The Live Web Cam, Video and HBO rows skip
            // this step and keep the button as the layout defines it.
            play.setVisibility(View.GONE);
            text.setText("News");
            item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(HCMenuActivity.this, HCNewsListActivity.class);
                    // Request code 0 is used for every row in this menu.
                    startActivityForResult(intent, 0);
                }
            });
            mEventMenuList.addView(item);
            mEventMenuList.addView(getSeparator());

            item = mLayoutInflater.inflate(R.layout.wc_menuitem, null);
            text = (TextView) item.findViewById(R.id.WC_MenuItemText);
            text.setText("Live Web Cam");
            item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Unlike the other rows, this one stores the whole captured Video object
                    // rather than one of its lists.
                    getGlobalData()._wcVideo = video;
                    Intent intent = new Intent(HCMenuActivity.this, HCLiveWebCamActivity.class);
                    startActivityForResult(intent, 0);
                }
            });
            mEventMenuList.addView(item);
            mEventMenuList.addView(getSeparator());

            item = mLayoutInflater.inflate(R.layout.wc_menuitem, null);
            text = (TextView) item.findViewById(R.id.WC_MenuItemText);
            text.setText("Video");
            item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The highlight list is taken from the captured video at click time and stored
                    // before the highlight screen starts.
                    getGlobalData()._wcHighlights = video.getHighlightsArchivesList();
                    Intent intent = new Intent(HCMenuActivity.this, HCHighlightActivity.class);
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
                    // An empty HBO list stores null instead of calling get(0) on it; otherwise
                    // only the first item is kept, for example element 0 of a three-item list.
                    getGlobalData()._wcHBOItem = hbo.isEmpty() ? null : hbo.get(0);
                    Intent intent = new Intent(HCMenuActivity.this, HCHBOActivity.class);
                    startActivityForResult(intent, 0);
                }
            });
            mEventMenuList.addView(item);
            mEventMenuList.addView(getSeparator());

            item = mLayoutInflater.inflate(R.layout.wc_menuitem, null);
            text = (TextView) item.findViewById(R.id.WC_MenuItemText);
            // play must be fetched again because the three video rows did not reassign it. Without
            // this line, the News row's button would be hidden again and this row's button would
            // stay visible.
            play = (ImageView) item.findViewById(R.id.WC_MenuItemPlayButton);
            play.setVisibility(View.GONE);
            text.setText("Photos");
            item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // GalleryActivity is shared, so _galleryType is set before launch.
                    getGlobalData()._galleryType = GlobalData.GALLERY_FOR_HC;
                    Intent intent = new Intent(HCMenuActivity.this, GalleryActivity.class);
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
                    Intent intent = new Intent(HCMenuActivity.this, HCDownloadWallpaperActivity.class);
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
                    // Opens the Heritage Classic fan guide screen; this is the last row and still
                    // gets a separator after it.
                    Intent intent = new Intent(HCMenuActivity.this, HCFanGuideActivity.class);
                    startActivityForResult(intent, 0);
                }
            });
            mEventMenuList.addView(item);
            mEventMenuList.addView(getSeparator());
        }
    }
}
