/*
 * Checks one row of the video list: its description, its thumbnail image and the player intent
 * sent when the row is tapped. The row is reached from its title view two parents up, and its
 * other views are found by id within that row.
 */
package com.garlavo.smartphone.nhl.android.live.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavo.smartphone.nhl.android.live.R;
import com.garlavo.smartphone.nhl.android.live.VideoPlayerActivity;
import com.garlavo.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatchActivityTest {

    @Test
    public void rowsShowTitleDescriptionThumbnailAndTapPlays() throws Exception {
        Phone phone = Phone.home().tap("Videos").run(2);
        // The title's parent's parent is the row that holds the description and the icon.
        View row = (View) phone.find("Save of the night").getParent().getParent();
        assertEquals("A sprawling glove save.", ((TextView) row.findViewById(R.id.Watch_WatchContent)).getText().toString());
        ImageView thumbnail = (ImageView) row.findViewById(R.id.Watch_WatchIcon);
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
        // A drawable on the icon shows that the thumbnail image was loaded and set, not just the
        // view made visible.
        assertNotNull(thumbnail.getDrawable());
        phone.tap("Save of the night");
        // front(VideoPlayerActivity.class) also asserts that the tap opened the player screen,
        // which gets the clip's address in its "url" extra.
        assertEquals("http://video.vendor.example/vod/clip2.mp4",
                phone.front(VideoPlayerActivity.class).getIntent().getStringExtra("url"));
    }
}
