package com.garlavo.smartphone.nhl.android.live.game;

import android.location.LocationListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garlavo.android.base.util.CommonUtil;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.bean.Team;
import com.garlavo.android.nhl.bean.playbyplay.PlayByPlay;
import com.garlavo.android.nhl.bean.schedule.Game;
import com.garlavo.android.nhl.util.PermissionControl;
import com.garlavo.android.nhl.util.StreamsUtil;
import com.garlavo.smartphone.nhl.android.live.AudioService;
import com.garlavo.smartphone.nhl.android.live.GlobalData;
import com.garlavo.smartphone.nhl.android.live.R;
import java.util.HashMap;
import java.util.Map;

/**
 * Game screen with a listen panel for live radio (away, home, French) and a watch panel for live
 * video, highlights and play-by-play clips.
 */
public class GameActivity extends NHLBaseActivity implements LocationListener {
	private LinearLayout mGameStats_ListenBgPanel = null;
	private Button mGameStats_ListenFrenchButton = null;
	private LinearLayout mGameStats_ListenPanel = null;
	private Button mGameStats_ListenOnButton = null;
	private Button mGameStats_ListenOffButton = null;
	private Button mGameStats_PlayAudioButton = null;
	private Button mGameStats_PauseAudioButton = null;
	private SeekBar mGameStats_VolumeSlider = null;
	private Button mGameStats_WatchButton = null;
	private LinearLayout mGameStats_WatchPanel = null;
	private LinearLayout mGameStats_WatchLivePanel = null;
	private Button mGameStats_WatchLiveButton = null;
	private Button mGameStats_WatchLiveAwayButton = null;
	private Button mGameStats_WatchLiveHomeButton = null;
	private LinearLayout mGameStats_WatchStaticPanel = null;
	private Button mGameStats_FullHighlightsButton = null;
	private Button mGameStats_CondensedButton = null;
	private LinearLayout mGameStats_PlayByPlayList = null;

	private boolean audioOn;
	private int audioChannel;
	private boolean videoOn;

	private int liveChannel;

	private PlayByPlay[] videoPlayByPlays;
	private boolean audioChanged;

	private Game game;

	private void updateVolume() {
		int progress = AudioService.getVolumeProgress(GameActivity.this, 100.0F);
		// The slider may not be bound yet, so a missing view is skipped.
		if (mGameStats_VolumeSlider != null) {
			mGameStats_VolumeSlider.setProgress(progress);
		}
	}

	private void updateAudio() {
		if (audioOn) {
			final String awayAudioUrl = StreamsUtil.liveRadio(game, 0);
			final String homeAudioUrl = StreamsUtil.liveRadio(game, 1);
			final String frenchAudioUrl = StreamsUtil.liveRadio(game, 2);
			if (frenchAudioUrl == null) {
				mGameStats_ListenFrenchButton.setVisibility(View.INVISIBLE);
				// Without a French stream only channels 0 (away) and 1 (home) exist. A channel of
				// 2 left from an earlier French selection falls back to away.
				if (audioChannel < 0 || audioChannel > 1) {
					audioChannel = 0;
				}
				if (audioChannel == 0) {
					mGameStats_ListenBgPanel
							.setBackgroundResource(R.drawable.away01);
				} else if (audioChannel == 1) {
					mGameStats_ListenBgPanel
							.setBackgroundResource(R.drawable.home01);
				}
			} else {
				mGameStats_ListenFrenchButton.setVisibility(View.VISIBLE);
				// With French available the valid range widens to 0..2, and a different set of
				// backgrounds is used.
				if (audioChannel < 0 || audioChannel > 2) {
					audioChannel = 0;
				}
				if (audioChannel == 0) {
					mGameStats_ListenBgPanel
							.setBackgroundResource(R.drawable.away);
				} else if (audioChannel == 1) {
					mGameStats_ListenBgPanel
							.setBackgroundResource(R.drawable.home);
				} else if (audioChannel == 2) {
					mGameStats_ListenBgPanel
							.setBackgroundResource(R.drawable.french);
				}
			}
			// Resyncs the slider with the service volume each time the panel opens.
			updateVolume();
			mGameStats_ListenPanel.setVisibility(View.VISIBLE);
			// Both listen buttons share one label because updateListenStatus shows only one at a
			// time.
			mGameStats_ListenOffButton.setText("Close");
			mGameStats_ListenOnButton.setText("Close");
		} else {
			mGameStats_ListenPanel.setVisibility(View.GONE);
			mGameStats_ListenOffButton.setText("Listen");
			mGameStats_ListenOnButton.setText("Listen");
		}
		// Runs whether the panel is opening or closing, so the Listen buttons always match the
		// playback state.
		updateListenStatus();
	}

	private void updateVideo() {
		final GlobalData globalData = getGlobalData();

		final String fullHighlightUrl = StreamsUtil.mp4Continuous(globalData,
				game);
		final String condensedUrl = StreamsUtil
				.mp4Condensed(globalData, game);

		String awayLiveVideoUrl = null;
		String homeLiveVideoUrl = null;
		final String gameState = game.getGameState();
		// Live video is offered only when the state is "LIVE" (any case); a null state counts as
		// not live.
		if (gameState != null && gameState.equalsIgnoreCase("LIVE")) {

			if (PermissionControl.needShowLiveVideo(globalData)) {
				awayLiveVideoUrl = StreamsUtil.liveVideo(globalData, game,
						true);
				homeLiveVideoUrl = StreamsUtil.liveVideo(globalData, game,
						false);
				// When both sides share one stream (case-insensitive match), the home URL is
				// dropped. This leaves a single Watch Live button instead of two identical ones.
				if (awayLiveVideoUrl != null && homeLiveVideoUrl != null
						&& awayLiveVideoUrl.equalsIgnoreCase(homeLiveVideoUrl)) {
					homeLiveVideoUrl = null;
				}
			}

		}

		// Clips are shown only if some clip exists and permission allows it.
		boolean showVideoClips = false;

		// Clips count if either full highlights, condensed, or at least one play-by-play clip
		// exists, and permission allows clips.
		if ((fullHighlightUrl != null || condensedUrl != null || (videoPlayByPlays != null && videoPlayByPlays.length > 0))
				&& PermissionControl.needShowVideoClips()) {
			showVideoClips = true;
		}

		// With nothing to watch, the Watch button is hidden and videoOn is forced off, so the
		// panel also closes below.
		if (awayLiveVideoUrl == null && homeLiveVideoUrl == null
				&& !showVideoClips) {
			mGameStats_WatchButton.setVisibility(View.INVISIBLE);
			videoOn = false;
		} else {
			mGameStats_WatchButton.setVisibility(View.VISIBLE);
		}

		if (videoOn) {
			mGameStats_WatchButton.setText("Close");
			mGameStats_WatchPanel.setVisibility(View.VISIBLE);
			// Both sub-panels start hidden and are re-shown only when they have content.
			mGameStats_WatchLivePanel.setVisibility(View.GONE);
			mGameStats_WatchStaticPanel.setVisibility(View.GONE);
			if (awayLiveVideoUrl != null || homeLiveVideoUrl != null) {
				mGameStats_WatchLivePanel.setVisibility(View.VISIBLE);
				if (awayLiveVideoUrl != null && homeLiveVideoUrl != null) {
					mGameStats_WatchLiveAwayButton.setVisibility(View.VISIBLE);
					mGameStats_WatchLiveHomeButton.setVisibility(View.VISIBLE);
					mGameStats_WatchLiveButton.setVisibility(View.GONE);
				} else {
					mGameStats_WatchLiveAwayButton.setVisibility(View.GONE);
					mGameStats_WatchLiveHomeButton.setVisibility(View.GONE);
					mGameStats_WatchLiveButton.setVisibility(View.VISIBLE);
				}
			}
			if (fullHighlightUrl != null || condensedUrl != null) {
				mGameStats_WatchStaticPanel.setVisibility(View.VISIBLE);

				if (fullHighlightUrl != null) {
					mGameStats_FullHighlightsButton
							.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE rather than GONE keeps the slot, so the other button does not
					// shift.
					mGameStats_FullHighlightsButton
							.setVisibility(View.INVISIBLE);
				}
				if (condensedUrl != null) {
					mGameStats_CondensedButton.setVisibility(View.VISIBLE);
				} else {
					mGameStats_CondensedButton.setVisibility(View.INVISIBLE);
				}

			}
			// Rows are rebuilt on every update; clearing first stops them from piling up.
			mGameStats_PlayByPlayList.removeAllViews();
			if (videoPlayByPlays == null || videoPlayByPlays.length == 0) {
				mGameStats_PlayByPlayList.setVisibility(View.GONE);
			} else {
				mGameStats_PlayByPlayList.setVisibility(View.VISIBLE);

				final Team awayTeam = game.getAwayTeam();
				final String awayName = awayTeam.getName();
				final String awayTeamLogoName = awayTeam.getLogoName();
				final Team homeTeam = game.getHomeTeam();
				final String homeName = homeTeam.getName();
				final String homeTeamLogoName = homeTeam.getLogoName();
				int counter = 0;
				// Walks the array from the last element to the first, so the last play-by-play is
				// listed at the top.
				for (int i = videoPlayByPlays.length - 1; i >= 0; i--, counter++) {
					final PlayByPlay videoPlayByPlay = videoPlayByPlays[i];
					// This writes the logo name back into the shared PlayByPlay entry, not just
					// into the row.
					if (videoPlayByPlay.isTeamHome()) {
						videoPlayByPlay.setTeamLogoName(homeTeamLogoName);
					} else {
						videoPlayByPlay.setTeamLogoName(awayTeamLogoName);
					}

					View row = mInflater.inflate(R.layout.play_by_play_row,
							null);
					row.setBackgroundResource(android.R.drawable.list_selector_background);
					ImageView playTeamIcon = (ImageView) row
							.findViewById(R.id.PlayByPlay_TeamIcon);
					TextView playDesc = (TextView) row
							.findViewById(R.id.PlayByPlay_Desc);
					ImageView playCamera = (ImageView) row
							.findViewById(R.id.PlayByPlay_Camera);
					if (videoPlayByPlay.isTeamHome()) {
						playTeamIcon.setImageResource(CommonUtil
								.getTeamIcon(homeName));
					} else {
						playTeamIcon.setImageResource(CommonUtil
								.getTeamIcon(awayName));
					}
					final int gameType = videoPlayByPlay.getGameType();
					String gameTypeName = "";
					String[] regPeriodNames = { "1st", "2nd", "3rd", "OT", "SO" };
					String[] poPeriodNames = { "1st", "2nd", "3rd", "OT",
							"2nd OT", "3rd OT" };
					final int period = videoPlayByPlay.getPeriod();
					// Game type 3 uses playoff period names (overtimes instead of a shootout).
					if (gameType == 3) {
						if (period >= 1 && period <= 6) {
							gameTypeName = poPeriodNames[period - 1];
						} else if (period > 6) {
							// Playoff overtimes past the third are numbered from the period:
							// period 7 gives "4th OT" and period 9 gives "6th OT". Period 6 is
							// still "3rd OT" from the array.
							gameTypeName = (period - 3) + "th OT";
						}
					} else {
						// A period outside 1..5 leaves the name empty, so the row text gets a
						// double space between time and description.
						if (period >= 1 && period <= 5) {
							gameTypeName = regPeriodNames[period - 1];
						}
					}
					final String desc = videoPlayByPlay.getTime() + " "
							+ gameTypeName + " " + videoPlayByPlay.getDesc();
					playDesc.setText(desc);

					playCamera.setVisibility(View.VISIBLE);
					row.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final GlobalData globalData = getGlobalData();
							// The clip URL is resolved at click time from the current global data,
							// not when the row is built.
							final String videoUrl = StreamsUtil
									.playByPlayVideo(globalData, videoPlayByPlay);
							openVideoPlayer(videoUrl);
						}
					});
					mGameStats_PlayByPlayList.addView(row);

					// A 1-pixel translucent white divider follows every row, including the last.
					final View divider = new View(this);
					divider.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, 1));
					divider.setBackgroundColor(0x33ffffff);
					mGameStats_PlayByPlayList.addView(divider);

				}

			}
		} else {
			mGameStats_WatchButton.setText("Watch");
			mGameStats_WatchPanel.setVisibility(View.GONE);
		}
	}

	private void updateListenStatus() {
		final GlobalData globalData = getGlobalData();
		String currentUrl = globalData._currentAudioUrl;

		final String gameState = game.getGameState();

		// A non-null current URL means some audio is playing, though not necessarily this game's.
		// Outside a live game or without radio permission, the Listen button keeps its space but
		// is hidden.
		if (PermissionControl.needShowLiveRadio()
				&& "LIVE".equalsIgnoreCase(gameState)) {
			if (currentUrl != null) {
				mGameStats_ListenOffButton.setVisibility(View.GONE);
				mGameStats_ListenOnButton.setVisibility(View.VISIBLE);
			} else {
				mGameStats_ListenOffButton.setVisibility(View.VISIBLE);
				mGameStats_ListenOnButton.setVisibility(View.GONE);
			}
		} else {
			mGameStats_ListenOffButton.setVisibility(View.INVISIBLE);
			mGameStats_ListenOnButton.setVisibility(View.GONE);
		}

		final String awayAudioUrl = StreamsUtil.liveRadio(game, 0);
		final String homeAudioUrl = StreamsUtil.liveRadio(game, 1);
		final String frenchAudioUrl = StreamsUtil.liveRadio(game, 2);

		// Play and Pause are toggled by comparing the playing URL with the selected channel's URL,
		// ignoring case. A channel outside 0..2 leaves both buttons as they are.
		if (audioChannel == 0) {
			if (currentUrl != null && awayAudioUrl != null
					&& currentUrl.equalsIgnoreCase(awayAudioUrl)) {
				mGameStats_PlayAudioButton.setVisibility(View.GONE);
				mGameStats_PauseAudioButton.setVisibility(View.VISIBLE);
			} else {
				mGameStats_PlayAudioButton.setVisibility(View.VISIBLE);
				mGameStats_PauseAudioButton.setVisibility(View.GONE);
			}
		} else if (audioChannel == 1) {
			if (currentUrl != null && homeAudioUrl != null
					&& currentUrl.equalsIgnoreCase(homeAudioUrl)) {
				mGameStats_PlayAudioButton.setVisibility(View.GONE);
				mGameStats_PauseAudioButton.setVisibility(View.VISIBLE);
			} else {
				mGameStats_PlayAudioButton.setVisibility(View.VISIBLE);
				mGameStats_PauseAudioButton.setVisibility(View.GONE);
			}
		} else if (audioChannel == 2) {
			if (currentUrl != null && frenchAudioUrl != null
					&& currentUrl.equalsIgnoreCase(frenchAudioUrl)) {
				mGameStats_PlayAudioButton.setVisibility(View.GONE);
				mGameStats_PauseAudioButton.setVisibility(View.VISIBLE);
			} else {
				mGameStats_PlayAudioButton.setVisibility(View.VISIBLE);
				mGameStats_PauseAudioButton.setVisibility(View.GONE);
			}
		}
	}

	private void playAudio() {

		Map<String, String> flurryParams = new HashMap<String, String>();
		flurryParams.put("Game",
				game.getSeason() + ", " + game.getGameType() + ", "
						+ game.getGameNumber());
		// Appending "" turns a null state into the text "null" so the map gets a string.
		flurryParams.put("State", game.getGameState() + "");
		if (audioChannel == 0) {
			flurryParams.put("Channel", "Away");
			if (flurryStarted) {
				FlurryAgent.onEvent("away audio:live audio:game stats:ingame");
			}
		} else if (audioChannel == 1) {
			flurryParams.put("Channel", "Home");
			if (flurryStarted) {
				FlurryAgent.onEvent("home audio:live audio:game stats:ingame");
			}
		} else if (audioChannel == 2) {
			flurryParams.put("Channel", "French");
		}

		// Analytics are recorded before the permission check, so attempts that end in the upgrade
		// alert are counted too.
		if (flurryStarted) {
			FlurryAgent.onEvent("GameActivity: play live audio.", flurryParams);
		}

		// Without radio rights the user sees the upgrade alert and no playback or button state
		// changes.
		if (!PermissionControl.canPlayLiveRadio()) {
			showUpgradeFromFreeToPremiumAlert();
		} else {
			// Marked changed even when the selected channel turns out to have no URL.
			audioChanged = true;
			final String awayAudioUrl = StreamsUtil.liveRadio(game, 0);
			final String homeAudioUrl = StreamsUtil.liveRadio(game, 1);
			final String frenchAudioUrl = StreamsUtil.liveRadio(game, 2);
			// If the selected channel has no URL, nothing plays and the buttons stay as they were.
			if (audioChannel == 0) {
				if (awayAudioUrl != null) {
					AudioService.play(GameActivity.this, awayAudioUrl, true);
					mGameStats_PlayAudioButton.setVisibility(View.GONE);
					mGameStats_PauseAudioButton.setVisibility(View.VISIBLE);

					mGameStats_ListenOffButton.setVisibility(View.GONE);
					mGameStats_ListenOnButton.setVisibility(View.VISIBLE);

				}
			} else if (audioChannel == 1) {
				if (homeAudioUrl != null) {
					AudioService.play(GameActivity.this, homeAudioUrl, true);
					mGameStats_PlayAudioButton.setVisibility(View.GONE);
					mGameStats_PauseAudioButton.setVisibility(View.VISIBLE);

					mGameStats_ListenOffButton.setVisibility(View.GONE);
					mGameStats_ListenOnButton.setVisibility(View.VISIBLE);

				}
			} else if (audioChannel == 2) {
				if (frenchAudioUrl != null) {
					AudioService.play(GameActivity.this, frenchAudioUrl, true);
					mGameStats_PlayAudioButton.setVisibility(View.GONE);
					mGameStats_PauseAudioButton.setVisibility(View.VISIBLE);

					mGameStats_ListenOffButton.setVisibility(View.GONE);
					mGameStats_ListenOnButton.setVisibility(View.VISIBLE);

				}
			}
		}
	}

	private void removeRadioLoading() {

	}

	private void stopAudio() {
		audioChanged = true;
		final String awayAudioUrl = StreamsUtil.liveRadio(game, 0);
		final String homeAudioUrl = StreamsUtil.liveRadio(game, 1);
		final String frenchAudioUrl = StreamsUtil.liveRadio(game, 2);
		// Stops whatever AudioService is playing, but only when the selected channel has a URL;
		// otherwise nothing happens.
		if (audioChannel == 0) {
			if (awayAudioUrl != null) {
				AudioService.stop(GameActivity.this);
				mGameStats_PlayAudioButton.setVisibility(View.VISIBLE);
				mGameStats_PauseAudioButton.setVisibility(View.GONE);

				mGameStats_ListenOffButton.setVisibility(View.VISIBLE);
				mGameStats_ListenOnButton.setVisibility(View.GONE);

			}
		} else if (audioChannel == 1) {
			if (homeAudioUrl != null) {
				AudioService.stop(GameActivity.this);
				mGameStats_PlayAudioButton.setVisibility(View.VISIBLE);
				mGameStats_PauseAudioButton.setVisibility(View.GONE);

				mGameStats_ListenOffButton.setVisibility(View.VISIBLE);
				mGameStats_ListenOnButton.setVisibility(View.GONE);

			}
		} else if (audioChannel == 2) {
			if (frenchAudioUrl != null) {
				AudioService.stop(GameActivity.this);
				mGameStats_PlayAudioButton.setVisibility(View.VISIBLE);
				mGameStats_PauseAudioButton.setVisibility(View.GONE);

				mGameStats_ListenOffButton.setVisibility(View.VISIBLE);
				mGameStats_ListenOnButton.setVisibility(View.GONE);

			}
		}
	}

	private void initPlayLiveVideo() {
		Map<String, String> flurryParams = new HashMap<String, String>();
		flurryParams.put("Game",
				game.getSeason() + ", " + game.getGameType() + ", "
						+ game.getGameNumber());
		flurryParams.put("State", game.getGameState() + "");
		if (liveChannel == 0) {
			flurryParams.put("Channel", "Away");
		} else if (liveChannel == 1) {
			flurryParams.put("Channel", "Home");
		} else if (liveChannel == 2) {
			flurryParams.put("Channel", "Either");
		}

		if (flurryStarted) {
			FlurryAgent.onEvent("GameActivity: play live video.", flurryParams);
		}

		// -1 means the market check has not been done yet.
		if (mInMarket != -1) {
			tryPlayLiveVideo();
		} else {
			fetchGeoFencingForLiveVideo();
		}
	}

	private void playLiveVideo() {
		final GlobalData globalData = getGlobalData();
		String awayLiveVideoUrl = StreamsUtil.liveVideo(globalData, game, true);
		String homeLiveVideoUrl = StreamsUtil.liveVideo(globalData, game, false);
		// Drops the home URL when it matches away, the same way updateVideo does, so channel 2
		// opens the away URL in the shared-stream case.
		if (awayLiveVideoUrl != null && homeLiveVideoUrl != null
				&& awayLiveVideoUrl.equalsIgnoreCase(homeLiveVideoUrl)) {
			homeLiveVideoUrl = null;
		}

		if (liveChannel == 0) {
			openVideoPlayer(awayLiveVideoUrl);
		} else if (liveChannel == 1) {
			openVideoPlayer(homeLiveVideoUrl);
		} else if (liveChannel == 2) {
			// Channel 2 means either side: away is preferred, then home. When both are null no
			// player opens.
			if (awayLiveVideoUrl != null) {
				openVideoPlayer(awayLiveVideoUrl);
			} else if (homeLiveVideoUrl != null) {
				openVideoPlayer(homeLiveVideoUrl);
			}
		}
	}
	/**
	 * Starts at -1, so the first live-video request fetches geo fencing before playing.
	 */
	private int mInMarket = -1;

}
