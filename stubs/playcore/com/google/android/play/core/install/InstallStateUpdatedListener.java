/*
 * Stand-in for the app store's in-app update library (com.google.android.play.core), which is not
 * served here: only what HomeAct calls. See AppUpdateManager.
 */
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {

    void onStateUpdate(InstallState state);
}
