/*
 * Plays one audio URL at a time in a background service that is controlled only by broadcasts. The
 * static helpers play, pause and stop pack a command byte and extras into an ACTION_CONTROL
 * broadcast. The service's AudioCommandReceiver decodes that broadcast and calls startMediaPlayer,
 * pauseMediaPlayer or stopMediaPlayer, which share the mediaPlayer, status and preparing fields.
 * The URL being played is kept in the application's GlobalData, so playing the same URL again
 * resumes the existing player instead of reloading it. Status changes pass through
 * fireStatusChanged toward ACTION_UPDATE, where AudioStatusReceiver subclasses turn them into hook
 * calls, and the volume helpers act on the music stream directly.
 */
package com.garlavo.smartphone.nhl.android.live;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

/*
 * This service is specifically used for playing Phone Audio Stream.
 */
public class AudioService extends Service {
    // ///////////////////////////////////////////////////////////////
    // Inner Types
    // ///////////////////////////////////////////////////////////////
    protected class AudioCommandReceiver extends BroadcastReceiver {

        /**
         * Runs on the main thread for each ACTION_CONTROL broadcast and, as a non-static inner
         * class, drives this service instance's player. An intent without a command yields
         * CMD_NONE, which matches no case and is ignored. A play intent without the stream flag is
         * treated as a stream.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            byte cmd = intent.getByteExtra(EXTRA_CMD, CMD_NONE);
            switch (cmd) {
                // For play command.
                case CMD_PLAY:
                    String url = intent.getStringExtra(EXTRA_URL);
                    boolean isStream = intent.getBooleanExtra(EXTRA_IS_STREAM, true);
                    startMediaPlayer(url, isStream);
                    break;

                // For pause command.
                case CMD_PAUSE:
                    pauseMediaPlayer();
                    break;

                // For stop command.
                case CMD_STOP:
                    stopMediaPlayer();
                    break;
            }
        }

    }

    public static class AudioStatusReceiver extends BroadcastReceiver {

        /**
         * Maps the status extra to one hook. A missing extra gives STATUS_NONE, and any unknown
         * value is ignored. Callers subclass this, override the hooks they need and pass the
         * instance to registerStatusReceiver.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra(EXTRA_STATUS, STATUS_NONE);
            switch (status) {
                case STATUS_PLAYING:
                    onPlaying();
                    break;

                case STATUS_PAUSED:
                    onPaused();
                    break;

                case STATUS_STOPPED:
                    onStop();
                    break;
            }
        }

        /**
         * Empty by default, so a subclass overrides only the states it cares about.
         */
        public void onPlaying() {
        }

        public void onPaused() {
        }

        public void onStop() {
        }

    }

    // ///////////////////////////////////////////////////////////////
    // Constants
    // ///////////////////////////////////////////////////////////////

    private static final String ACTION_CONTROL = "garlavo.nhl.gc.AudioService.ACTION_CONTROL";

    /**
     * Action for status broadcasts from the service, received through registerStatusReceiver;
     * ACTION_CONTROL carries commands the other way.
     */
    private static final String ACTION_UPDATE = "garlavo.nhl.gc.AudioService.ACTION_UPDATE";

    // Held only by this app (manifest), so no other app can send or receive its broadcasts.
    private static final String PERMISSION_CONTROL = "garlavo.nhl.gc.AudioService.PERMISSION_CONTROL";

    /**
     * Extra keys shared by sendCommand, the service and both receivers; a sender and a receiver
     * only understand each other while these match.
     */
    private static final String EXTRA_URL = "url";

    private static final String EXTRA_CMD = "cmd";

    private static final String EXTRA_IS_STREAM = "is_stream";

    private static final String EXTRA_STATUS = "status";

    private static final int STATUS_NONE = 0;

    /**
     * Each status is a separate bit (1, 16 and 256), so fireStatusChanged can test the current one
     * against a mask with a bitwise AND.
     */
    private static final int STATUS_PLAYING = 1;

    private static final int STATUS_PAUSED = 1 << 4;

    private static final int STATUS_STOPPED = 1 << 8;

    /**
     * Default when an intent has no command extra; no case handles it, so such a broadcast does
     * nothing.
     */
    private static final byte CMD_NONE = -1;

    private static final byte CMD_PLAY = 0;

    private static final byte CMD_PAUSE = 1;

    private static final byte CMD_STOP = 2;

    // For log.
    private static final byte LOG_SERVICE_START = 0;

    private static final byte LOG_SERVICE_STOP = 1;

    /**
     * Player log types are the command values shifted by 2, so they cannot clash with the two
     * service log types. PLAY is 0 + 2 = 2, PAUSE is 3 and STOP is 4.
     */
    private static final byte LOG_PLAYER_PLAY = CMD_PLAY + 2;

    private static final byte LOG_PLAYER_PAUSE = CMD_PAUSE + 2;

    private static final byte LOG_PLAYER_STOP = CMD_STOP + 2;

    // Default value.
    private static final boolean DEFAULT_IS_STREAM = true;

    // We do not need the updatable status now.
    private static final int updatableStatus = 0;

    // ///////////////////////////////////////////////////////////////
    // Members
    // ///////////////////////////////////////////////////////////////
    private MediaPlayer mediaPlayer;

    /**
     * Registered in onCreate and unregistered in onDestroy; the same instance must be used for
     * both calls.
     */
    private AudioCommandReceiver audioCommandReceiver;

    /**
     * Current playback state. It is set before the player is touched, so the prepared listener,
     * which runs later, sees the latest command.
     */
    private int status;

    /**
     * Both listeners are built once in onCreate and attached to each new MediaPlayer. The prepared
     * listener is used only for streams and the completion listener only for local sources.
     */
    private MediaPlayer.OnPreparedListener preparedListener;

    private MediaPlayer.OnCompletionListener completionListener;

    // True from prepareAsync until the stream is prepared; start and pause wait for it.
    private boolean preparing;

    // ///////////////////////////////////////////////////////////////
    // Methods
    // ///////////////////////////////////////////////////////////////

    /*
     * The static routing of the service.
     */

    public static void startService(Activity activity) {
        // A null activity makes this and the other static helpers do nothing.
        if (activity != null) {
            activity.startService(new Intent(activity, AudioService.class));

            log(LOG_SERVICE_START, new Object[] {
                activity.getClass().getName()
            });
        }
    }

    public static void stopService(Activity activity) {
        if (activity != null) {
            // The stop command is sent before the service is stopped. onDestroy also releases the
            // player itself, without a status broadcast.
            stop(activity);

            activity.stopService(new Intent(activity, AudioService.class));

            log(LOG_SERVICE_STOP, new Object[] {
                activity.getClass().getName()
            });
        }
    }

    public static void registerStatusReceiver(Activity activity, AudioStatusReceiver receiver) {
        if (activity != null && receiver != null) {
            IntentFilter tempFilter = new IntentFilter();
            tempFilter.addAction(ACTION_UPDATE);

            // The receiver gets status only from broadcasters holding PERMISSION_CONTROL. The same
            // instance must later go to unregisterStatusReceiver.
            activity.registerReceiver(receiver, tempFilter, PERMISSION_CONTROL, null);
        }
    }

    public static void unregisterStatusReceiver(Activity activity, AudioStatusReceiver receiver) {
        if (activity != null && receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }

    /*
     * Play the audio by sending the command to the service.
     */
    public static void play(Activity activity, String uri, boolean isStream) {
        // The order, url then flag, is a contract with sendCommand, which reads data[0] as the
        // String and data[1] as the Boolean.
        Object[] data = new Object[] {
                uri, new Boolean(isStream)
        };
        sendCommand(activity, CMD_PLAY, data);
    }

    public static void pause(Activity activity) {
        sendCommand(activity, CMD_PAUSE, null);
    }

    public static void stop(Activity activity) {
        sendCommand(activity, CMD_STOP, null);
    }

    public static void setVolume(Activity activity, float progress, float maxProgress) {
        AudioManager audioManager = getAudioManager(activity);

        // Scales a slider position to a music-stream volume. A non-positive maxProgress is
        // rejected before it can be used as a divisor. Example: max volume 15 and progress 50 of
        // 100 give 15 * 50 / 100 = 7.5, which is cut to 7.
        if (audioManager != null && !(maxProgress <= 0.0f)) {
            int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int streamVolume = (int) (streamMaxVolume * progress / maxProgress);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume,
                AudioManager.FLAG_VIBRATE | AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
        }
    }

    public static int getVolumeProgress(Activity activity, float maxProgress) {
        // Stays -1 when there is no AudioManager or the stream's maximum is 0, so callers can tell
        // "no value" apart from a real 0.
        int progress = -1;
        AudioManager audioManager = getAudioManager(activity);
        if (audioManager != null) {
            int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            if (streamMaxVolume != 0) {
                // Inverse of setVolume. Volume 7 of 15 with maxProgress 100 gives 7 * 100 / 15 =
                // 46.67, which is truncated to 46.
                progress = (int) (streamVolume * maxProgress / streamMaxVolume);
            }
        }
        return progress;
    }

    /*
     * The life-cycle of the service.
     */

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients control the service only through the broadcasts above.
        return null;
    }

    @Override
    public void onCreate() {
        // A fresh service has no player, so it starts as STOPPED. The command receiver is
        // registered here, so commands reach the service only from onCreate until onDestroy.
        status = STATUS_STOPPED;
        audioCommandReceiver = new AudioCommandReceiver();

        IntentFilter tempFilter = new IntentFilter();
        tempFilter.addAction(ACTION_CONTROL);
        registerReceiver(audioCommandReceiver, tempFilter, PERMISSION_CONTROL, null);

        preparedListener = new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                preparing = false;
                // If a pause arrived during preparation, status is PAUSED here and the player
                // stays idle. For example, play stream then pause leaves preparing true and status
                // PAUSED, so this callback only clears preparing. A later play of the same URL
                // then starts the player directly.
                if (mediaPlayer != null && status == STATUS_PLAYING) {
                    mediaPlayer.start();
                }
            }

        };

        completionListener = new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Only local sources get this listener. When playback ends it clears the URL and
                // releases the player, so the next play reloads it.
                stopMediaPlayer();
            }

        };
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Called for each startService, which passes the current status to fireStatusChanged.
        fireStatusChanged();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(audioCommandReceiver);
        // Passes false, so no status broadcast is attempted while the service is being torn down.
        stopMediaPlayer(false);
    }

    /*
     * Utils.
     */
    private static void log(byte type, Object[] params) {
        // Builds one debug line per type. START, STOP and PLAY need their parameters and log
        // nothing when these are missing, and an unknown type also logs nothing.
        StringBuffer stringBuffer = new StringBuffer();
        switch (type) {
            case LOG_SERVICE_START:
                if (params != null && params.length > 0) {
                    stringBuffer.append("START (");
                    stringBuffer.append(params[0]);
                    stringBuffer.append(")");
                } else {
                    return;
                }
                break;

            case LOG_SERVICE_STOP:
                if (params != null && params.length > 0) {
                    stringBuffer.append("STOP (");
                    stringBuffer.append(params[0]);
                    stringBuffer.append(")");
                } else {
                    return;
                }
                break;

            case LOG_PLAYER_PLAY:
                if (params != null && params.length > 1) {
                    stringBuffer.append("PLAY AUDIO (");
                    stringBuffer.append("url='");
                    stringBuffer.append(params[0]);
                    stringBuffer.append("' ");
                    stringBuffer.append("type='");
                    stringBuffer.append(params[1]);
                    stringBuffer.append("'");
                    stringBuffer.append(")");
                } else {
                    return;
                }
                break;

            case LOG_PLAYER_PAUSE:
                stringBuffer.append("PLAYER PAUSED");
                break;

            case LOG_PLAYER_STOP:
                stringBuffer.append("PLAYER STOPPED");
                break;

            default:
                return;
        }

        Log.d("garlavo/AudioService", stringBuffer.toString());
    }

    private static void sendCommand(Activity activity, byte cmd, Object param) {
        if (activity != null) {
            Intent tempIntent = new Intent(ACTION_CONTROL);
            tempIntent.putExtra(EXTRA_CMD, cmd);

            switch (cmd) {
                // For play command.
                case CMD_PLAY:
                    // For CMD_PLAY the parameter must be the Object[] built by play; any other
                    // shape fails on these casts. Other commands carry only EXTRA_CMD.
                    Object[] data = (Object[]) param;
                    tempIntent.putExtra(EXTRA_URL, (String) data[0]);
                    tempIntent.putExtra(EXTRA_IS_STREAM, ((Boolean) data[1]).booleanValue());
                    break;
            }

            // Only receivers holding PERMISSION_CONTROL get this broadcast; the service's own
            // receiver is registered with the same permission.
            activity.sendBroadcast(tempIntent, PERMISSION_CONTROL);
        }
    }

    private static AudioManager getAudioManager(Activity activity) {
        return activity == null ? null : (AudioManager) activity
            .getSystemService(Context.AUDIO_SERVICE);
    }

    private void fireStatusChanged() {
        if ((status & updatableStatus) != 0) { // false forever, for there is
                                               // none STATUS updatable.
            Intent tempIntent = new Intent(ACTION_UPDATE);
            tempIntent.putExtra(EXTRA_STATUS, status);
            sendBroadcast(tempIntent, PERMISSION_CONTROL);
        }
    }

    private void startMediaPlayer(String url, boolean isStream) {
        // A null URL is handled as a stop. A URL equal, ignoring case, to the one in GlobalData
        // resumes the existing player instead of reloading it. If that player is still preparing,
        // only status changes, and onPrepared starts it later.
        if (url == null) {
            stopMediaPlayer();
        } else if (url.equalsIgnoreCase(getCurrentAudioUrl())) {
            if (!mediaPlayer.isPlaying()) {
                if (!preparing) {
                    mediaPlayer.start();
                }
                status = STATUS_PLAYING;
                fireStatusChanged();
            }
        } else {
            releaseMediaPlayer();
            mediaPlayer = new MediaPlayer();
            // Only streams prepare asynchronously. A local source completes prepare() before this
            // method goes on, so preparing stays false for it.
            preparing = isStream;
            try {
                mediaPlayer.setDataSource(url);
                if (isStream) {
                    mediaPlayer.setOnPreparedListener(preparedListener);
                    mediaPlayer.prepareAsync();
                } else {
                    mediaPlayer.setOnCompletionListener(completionListener);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                }
                // Status and URL are recorded only after setup succeeds, so a failed source leaves
                // no URL that a later play would treat as current.
                status = STATUS_PLAYING;
                setCurrentAudioUrl(url);
                fireStatusChanged();
                log(LOG_PLAYER_PLAY, new Object[] {
                        url, isStream
                });
            } catch (Throwable throwable) {
                // Runtime exceptions propagate to the broadcast caller. Checked failures from
                // setDataSource or prepare, such as an IOException, are printed and end with
                // stopMediaPlayer.
                if (throwable instanceof RuntimeException) {
                    throw (RuntimeException) throwable;
                } else {
                    throwable.printStackTrace();
                    stopMediaPlayer();
                }
            }
        }
    }

    private void pauseMediaPlayer() {
        // Status is set even when there is no player or the player is still preparing, so
        // onPrepared will not start a stream that was paused before it was ready.
        status = STATUS_PAUSED;
        if (mediaPlayer != null && !preparing) {
            mediaPlayer.pause();
        }
        fireStatusChanged();
        log(LOG_PLAYER_PAUSE, null);
    }

    private void stopMediaPlayer() {
        stopMediaPlayer(true);
    }

    private void stopMediaPlayer(boolean fireStatusChanged) {
        // Clears the URL so the next play, even with the same URL, builds a new player rather than
        // resuming a released one.
        setCurrentAudioUrl(null);

        status = STATUS_STOPPED;
        releaseMediaPlayer();

        if (fireStatusChanged) {
            fireStatusChanged();
        }

        log(LOG_PLAYER_STOP, null);
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the field makes repeated releases do nothing and makes pause skip the player
            // until a new one is created.
            mediaPlayer = null;
        }
    }

    // ///////////////////////////////////////////////////////////////
    // Accessors and Mutators
    // ///////////////////////////////////////////////////////////////

    private void setCurrentAudioUrl(String url) {
        // The URL lives in the application-wide GlobalData rather than in this service, so any
        // code reading _currentAudioUrl sees it.
        getGlobalData()._currentAudioUrl = url;
    }

    private String getCurrentAudioUrl() {
        return getGlobalData()._currentAudioUrl;
    }

    private GlobalData getGlobalData() {
        // The cast requires the application class to be GlobalData.
        GlobalData globalData = (GlobalData) getApplicationContext();
        if (globalData == null) {
            System.exit(0);
        }
        return globalData;
    }

}
