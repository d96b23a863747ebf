/*
 * Process-wide singleton that binds to RadioService and forwards playback calls to it. with
 * creates it once from the application context and ignores any context passed later. bind has to
 * be called first. Until the connection callback fires, service is null, so playOrPause does
 * nothing and isPlaying reports false.
 */
package com.melnetor.ma2cca0549.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The app's one handle on the radio service: binds it and hands it the play and pause requests.
 */
public class RadioManager {

    /**
     * Built once, on the first call to with.
     */
    private static RadioManager instance;

    private final Context context;
    private RadioService service;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((RadioService.LocalBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    private RadioManager(Context context) {
        this.context = context;
    }

    public static RadioManager with(Context context) {
        if (instance == null) {
            // The application context lives as long as the process, and so does this static
            // instance.
            instance = new RadioManager(context.getApplicationContext());
        }
        return instance;
    }

    public void bind() {
        context.bindService(new Intent(context, RadioService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public boolean isPlaying() {
        return service != null && service.isPlaying();
    }

    public void playOrPause(String streamUrl) {
        // A request made before the bind completes is dropped, not queued.
        if (service != null) {
            service.playOrPause(streamUrl);
        }
    }
}
