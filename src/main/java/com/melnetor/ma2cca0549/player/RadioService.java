/*
 * Bound service that wraps a single MediaPlayer. Callers reach it through LocalBinder and toggle
 * playback with playOrPause. Every change of state goes through post, which records the last
 * status and publishes it on the default EventBus. The recorded status lets a paused stream resume
 * instead of being loaded again.
 */
package com.melnetor.ma2cca0549.player;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

/**
 * The radio service: plays a stream with the platform's MediaPlayer and posts each change of
 * state on EventBus as a PlaybackStatus_* string.
 */
public class RadioService extends Service {

    private final IBinder binder = new LocalBinder();
    private MediaPlayer player;
    private String streamUrl;
    /**
     * Holds the last posted status. Only PlaybackStatus_PAUSED is ever read back, in playOrPause.
     */
    private String status;

    public class LocalBinder extends Binder {
        RadioService getService() {
            return RadioService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Pauses a stream that is playing; resumes the paused one when it is the same url, and
     * otherwise plays url.
     */
    public void playOrPause(String url) {
        if (isPlaying()) {
            player.pause();
            post("PlaybackStatus_PAUSED");
        } else if ("PlaybackStatus_PAUSED".equals(status) && url.equals(streamUrl)) {
            player.start();
            post("PlaybackStatus_PLAYING");
        } else {
            play(url);
        }
    }

    private void play(String url) {
        // The old player is released before the new one is built, so only one MediaPlayer holds
        // resources at a time.
        if (player != null) {
            player.release();
        }
        streamUrl = url;
        player = new MediaPlayer();
        // Playback starts only when asynchronous preparation finishes, and that is when PLAYING is
        // posted.
        player.setOnPreparedListener(mp -> {
            mp.start();
            post("PlaybackStatus_PLAYING");
        });
        player.setOnErrorListener((mp, what, extra) -> {
            post("PlaybackStatus_ERROR");
            // Returning true marks the error as handled, so MediaPlayer does not go on to call a
            // completion listener.
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
            // LOADING is posted as soon as preparation has been started.
            post("PlaybackStatus_LOADING");
        } catch (IOException | RuntimeException e) {
            post("PlaybackStatus_ERROR");
        }
    }

    private void post(String status) {
        // The status is stored before posting, so a subscriber that calls back into the service
        // sees the new value.
        this.status = status;
        EventBus.getDefault().post(status);
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
