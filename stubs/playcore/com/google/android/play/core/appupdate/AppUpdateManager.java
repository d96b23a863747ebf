/*
 * Stand-in for the app store's in-app update service (com.google.android.play.core), which is not
 * served here. It answers that no update is available; only a test's own call to offer() makes an
 * update available or downloaded.
 */
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateManager {

    /** The action of the activity that an update flow starts. */
    public static final String ACTION_UPDATE_FLOW = "com.google.android.play.core.UPDATE_FLOW";
    public static final String EXTRA_UPDATE_TYPE = "update_type";

    private static final AppUpdateInfo NO_UPDATE =
            new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.UNKNOWN, 0);
    private static AppUpdateInfo offered = NO_UPDATE;

    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

    /** For tests only: what the store answers from now on; null is no update again. */
    public static void offer(AppUpdateInfo info) {
        offered = info == null ? NO_UPDATE : info;
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return new Task<>(offered);
    }

    public void startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        // A plain activity start, where the real manager launches the store's flow through an
        // IntentSender.
        activity.startActivityForResult(new Intent(ACTION_UPDATE_FLOW).putExtra(EXTRA_UPDATE_TYPE, updateType), requestCode);
    }

    /** Installs the downloaded update and tells the listeners. */
    public void completeUpdate() {
        // Only swaps the offered state and calls the listeners. The real call restarts the app to
        // install.
        if (offered.installStatus() == InstallStatus.DOWNLOADED) {
            offered = new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.INSTALLED);
            for (InstallStateUpdatedListener listener : new ArrayList<>(listeners)) {
                listener.onStateUpdate(new InstallState(InstallStatus.INSTALLED));
            }
        }
    }
}
