/*
 * Checks the video player opened from the Videos screen. Starting a clip must stop radio audio
 * that was started through AudioService. The player must be given the clip's URL and show its
 * loading view until playback is prepared. It closes when the clip completes or on Back. Playback
 * events are fired by hand through the listeners stored on Robolectric's ShadowVideoView, since no
 * media is decoded. The second test serves a video entry with no clip, which must close the player
 * at once.
 */
package com.garlavo.smartphone.nhl.android.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.VideoView;

import com.garlavo.android.nhl.GameUrls;
import com.garlavo.smartphone.nhl.android.live.main.WatchActivity;
import com.garlavo.start.Phone;
import com.garlavo.stubs.FeedServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @After
    public void clearFeeds() throws Exception {
        FeedServer.clear();
        FeedServer.start();
    }

    @Test
    public void stopsAudioLoadsPlaysAndClosesAtTheEndOrOnBack() throws Exception {
        Phone phone = Phone.home();
        String radio = "http://radio.vendor.example/live.mp3";
        // Starts radio first so the effect of opening a video can be seen in _currentAudioUrl;
        // running 1 lets the audio URL be recorded.
        AudioService.play(phone.front(), radio, true);
        phone.run(1);
        GlobalData globalData = (GlobalData) RuntimeEnvironment.getApplication();
        assertEquals(radio, globalData._currentAudioUrl);

        phone.tap("Videos").run(2).tap("Highlights: Leafs at Canadiens");
        // The tap that opens the clip alone must clear the current audio, before any playback
        // event.
        assertNull(globalData._currentAudioUrl);
        ShadowVideoView video = (ShadowVideoView) Shadow.extract((VideoView) phone.find("surface_view"));
        assertEquals("http://video.vendor.example/vod/clip1.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, phone.find("VideoPlayer_Loading").getVisibility());
        // The stored listeners are called directly with a null player. Prepared must hide the
        // loading view, and completion must close the player.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, phone.find("VideoPlayer_Loading").getVisibility());
        video.getOnCompletionListener().onCompletion(null);
        // Running 1 lets the player finish, after which the Videos screen is in front again.
        phone.run(1).front(WatchActivity.class);

        // Reopening the clip and pressing Back also returns to the Videos screen.
        phone.tap("Highlights: Leafs at Canadiens").front(VideoPlayerActivity.class);
        phone.back().front(WatchActivity.class);
    }

    @Test
    public void videoWithoutClipClosesThePlayerAtOnce() throws Exception {
        // The first video has a title but no clip element. It is served at the URL
        // GameUrls.getWatchUrl() returns, so the Videos screen lists it.
        FeedServer.put(GameUrls.getWatchUrl(), "<videos><video><title>No clip</title></video><video><title>B</title></video></videos>");
        Phone phone = Phone.home().tap("Videos").run(2).tap("No clip");
        phone.front(WatchActivity.class);
        // The log entry proves the player was opened and then closed. Checking the front activity
        // alone would also pass if the player never opened.
        assertTrue(phone.log.contains("closed: VideoPlayerActivity"));
    }
}
