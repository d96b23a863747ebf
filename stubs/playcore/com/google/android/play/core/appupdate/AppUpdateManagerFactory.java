/*
 * Stand-in for the app store's in-app update library (com.google.android.play.core), which is not
 * served here: only what HomeAct calls. See AppUpdateManager.
 */
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {

    public static AppUpdateManager create(Context context) {
        // The context is ignored here.
        return new AppUpdateManager();
    }
}
