/*
 * Picks media URLs for a game, a play-by-play entry or a video item from their stream records.
 * Each video method gathers up to two candidate URLs, a first and a second variant, and applies
 * the same rule. When both exist, the user's quality setting chooses; when only one exists, it is
 * used; when neither exists, the method falls back to a direct MP4 URL or returns null. Every
 * method except liveRadio and getMediaUrl first asks PermissionControl.isFreeNU and returns false
 * or null when it is true. Game and play-by-play arguments must be non-null because their getters
 * are called without checks.
 */
package com.garlavo.android.nhl.util;

import com.garlavo.android.nhl.bean.Streams;
import com.garlavo.android.nhl.bean.events.VideoItem;
import com.garlavo.android.nhl.bean.playbyplay.PlayByPlay;
import com.garlavo.android.nhl.bean.schedule.Game;
import com.garlavo.smartphone.nhl.android.live.GlobalData;

public class StreamsUtil {

    public static final int streamsTags = 0;

    /**
     * True if either team's stream record has at least one live URL. A missing record on one side
     * does not stop the other side from counting.
     */
    public static boolean hasLiveVideo(Game game) {
        if (PermissionControl.isFreeNU()) {
            return false;
        }
        boolean available = false;

        final Streams awayStreams = game.getAwayStreams();
        if (awayStreams != null) {
            String video0 = awayStreams.getLive0();
            String video1 = awayStreams.getLive1();
            if (video0 != null || video1 != null) available = true;
        }
        final Streams homeStreams = game.getHomeStreams();
        if (homeStreams != null) {
            String video0 = homeStreams.getLive0();
            String video1 = homeStreams.getLive1();
            if (video0 != null || video1 != null) available = true;
        }
        return available;
    }

    public static String liveVideo(GlobalData globalData, Game game, boolean away) {
        if (PermissionControl.isFreeNU()){
            return null;
        }
        Streams streams;
        // The away flag picks which team's stream record is used. There is no fallback to the
        // other team when that record is null or has no live URLs.
        if (away) {
            streams = game.getAwayStreams();
        } else {
            streams = game.getHomeStreams();
        }

        String mediaUrl = null;
        if (streams != null) {
            String video0 = streams.getLive0();
            String video1 = streams.getLive1();

            // Second stream when quality is 2, or quality is 0 with auto quality 1; otherwise the first
            if (video0 != null && video1 != null) {
                // Java's && binds tighter than ||, which matches the rule described above. When
                // globalData or its _settings is null, the first URL is used.
                if (globalData != null && globalData._settings != null
                        && (globalData._settings.getVideoQuality() == 0 && globalData._autoVideoQuality == 1
                        || globalData._settings.getVideoQuality() == 2)) {
                    mediaUrl = video1;
                } else {
                    mediaUrl = video0;
                }
            } else if (video0 != null) {
                mediaUrl = video0;
            } else if (video1 != null) {
                mediaUrl = video1;
            }
        }
        return mediaUrl;
    }

    /**
     * Type 0 returns the away radio, type 1 the home radio and type 2 the home French radio. The
     * home branch runs after the away one, so type 2 without a French URL, or any other type
     * value, gives null.
     */
    public static String liveRadio(Game game, int type) {
        String radioUrl = null;
        Streams streams = game.getAwayStreams();
        if (streams != null && type == 0) {
            radioUrl = streams.getRadio();
        }
        streams = game.getHomeStreams();

        /**
         * 0 - away radio
         * 1 - home radio(English)
         * 2 - home radio(French)
         */
        if(streams != null) {
            if (type == 1) {
                radioUrl = streams.getRadio();
            } else if(type == 2) {
                String radio = streams.getFrenchRadio();
                if(radio != null) {
                    radioUrl = radio;
                }
            }
        }
        return radioUrl;
    }

    public static String mp4Continuous(GlobalData globalData, Game game) {
        if (PermissionControl.isFreeNU()){
            return null;
        }
        String mediaUrl = null;
        String video0 = null;
        String video1 = null;
        // Only the home record supplies continuous VOD URLs. The game's own continuous MP4 is the
        // fallback when neither URL is present.
        Streams streams = game.getHomeStreams();
        if (streams != null) {
            video0 = streams.getVodContinuous0();
            video1 = streams.getVodContinuous1();
        }

        // When both URLs are present, the same quality rule as in liveVideo chooses between them.
        if (video0 != null && video1 != null) {
            if (globalData != null && globalData._settings != null
                    && (globalData._settings.getVideoQuality() == 0 && globalData._autoVideoQuality == 1
                    || globalData._settings.getVideoQuality() == 2)) {
                mediaUrl = video1;
            } else {
                mediaUrl = video0;
            }
        } else if (video0 != null) {
            mediaUrl = video0;
        } else if (video1 != null) {
            mediaUrl = video1;
        }

        if (mediaUrl == null) {
            mediaUrl = game.getMp4Continuous();
        }
        return mediaUrl;
    }

    public static String mp4Condensed(GlobalData globalData, Game game) {
        if (PermissionControl.isFreeNU()){
            return null;
        }
        String mediaUrl = null;
        String video0 = null;
        String video1 = null;
        // Same selection as mp4Continuous, but with the condensed URLs and the game's condensed
        // MP4 as the fallback.
        Streams streams = game.getHomeStreams();
        if (streams != null) {
            video0 = streams.getVodCondensed0();
            video1 = streams.getVodCondensed1();
        }

        if (video0 != null && video1 != null) {
            if (globalData != null && globalData._settings != null
                    && (globalData._settings.getVideoQuality() == 0 && globalData._autoVideoQuality == 1
                    || globalData._settings.getVideoQuality() == 2)) {
                mediaUrl = video1;
            } else {
                mediaUrl = video0;
            }
        } else if (video0 != null) {
            mediaUrl = video0;
        } else if (video1 != null) {
            mediaUrl = video1;
        }

        if (mediaUrl == null) {
            mediaUrl = game.getMp4Condensed();
        }
        return mediaUrl;
    }

    public static boolean playByPlayHasVideo(PlayByPlay playByPlay) {
        if (PermissionControl.isFreeNU()) {
            return false;
        }
        boolean available = false;
        boolean isLiveGame = playByPlay.isLiveGame();
        boolean isInMarket = playByPlay.isInMarket();

        final Streams streams = playByPlay.getHomeStreams();
        if (streams != null) {
            String video0 = streams.getVod0();
            String video1 = streams.getVod1();
            String videoLive0 = streams.getInGameVod0();
            String videoLive1 = streams.getInGameVod1();
            String discreteVideo0 = streams.getDiscreteVod0();
            String discreteVideo1 = streams.getDiscreteVod1();
            // A live game outside the home market counts only in-game VOD URLs. Otherwise,
            // discrete and regular VOD URLs count.
            if (isLiveGame && !isInMarket) {
                if (videoLive0 != null || videoLive1 != null) available = true;
            } else {
                if (discreteVideo0 != null || discreteVideo1 != null
                        || video0 != null || video1 != null)
                    available = true;
            }
        }
        // Checked after the stream record, so a non-empty MP4 URL makes the result true even when
        // the record is null or has no matching URLs.
        String mp4Video = playByPlay.getMp4Video();
        if (mp4Video != null && !mp4Video.equalsIgnoreCase("")) {
            available = true;
        }
        return available;
    }

    public static String playByPlayVideo(GlobalData globalData, PlayByPlay playByPlay) {
        if (PermissionControl.isFreeNU()){
            return null;
        }
        String mediaUrl = null;

        boolean isLiveGame = playByPlay.isLiveGame();
        boolean isInMarket = playByPlay.isInMarket();

        String video0 = null;
        String video1 = null;
        String videoLive0 = null;
        String videoLive1 = null;
        String discreteVideo0 = null;
        String discreteVideo1 = null;
        Streams streams = playByPlay.getHomeStreams();
        if (streams != null) {
            video0 = streams.getVod0();
            video1 = streams.getVod1();
            videoLive0 = streams.getInGameVod0();
            videoLive1 = streams.getInGameVod1();
            discreteVideo0 = streams.getDiscreteVod0();
            discreteVideo1 = streams.getDiscreteVod1();

            // A live out-of-market game replaces both candidates with the in-game URLs, even when
            // those are null. Otherwise each discrete URL overrides its regular slot separately:
            // with discrete0 set, discrete1 null and vod1 set, the pair becomes discrete0 and
            // vod1.
            if (isLiveGame && !isInMarket) {
                video0 = videoLive0;
                video1 = videoLive1;
            } else {
                if (discreteVideo0 != null) video0 = discreteVideo0;
                if (discreteVideo1 != null) video1 = discreteVideo1;
            }
        }

        if (video0 != null && video1 != null) {
            if (globalData != null && globalData._settings != null
                    && (globalData._settings.getVideoQuality() == 0 && globalData._autoVideoQuality == 1
                    || globalData._settings.getVideoQuality() == 2)) {
                mediaUrl = video1;
            } else {
                mediaUrl = video0;
            }
        } else if (video0 != null) {
            mediaUrl = video0;
        } else if (video1 != null) {
            mediaUrl = video1;
        }

        // The MP4 URL is used only when no stream candidate was found, and an empty MP4 string is
        // skipped.
        if (mediaUrl == null) {
            String mp4Video = playByPlay.getMp4Video();
            if (mp4Video != null && !mp4Video.equalsIgnoreCase("")) {
                mediaUrl = mp4Video;
            }
        }
        return mediaUrl;
    }

    /**
     * Applies the shared quality rule to a video item's two bitrate URLs. A null item, or one with
     * neither URL, gives null.
     */
    public static String getMediaUrl(GlobalData globalData, VideoItem videoItem) {
        if (videoItem == null) return null;
        String mediaUrl = null;
        String video0 = videoItem.getBitrate0();
        String video1 = videoItem.getBitrate1();

        if (video0 != null && video1 != null) {
            if (globalData != null && globalData._settings != null
                    && (globalData._settings.getVideoQuality() == 0 && globalData._autoVideoQuality == 1
                    || globalData._settings.getVideoQuality() == 2)) {
                mediaUrl = video1;
            } else {
                mediaUrl = video0;
            }
        } else if (video0 != null) {
            mediaUrl = video0;
        } else if (video1 != null) {
            mediaUrl = video1;
        }
        return mediaUrl;
    }
}
