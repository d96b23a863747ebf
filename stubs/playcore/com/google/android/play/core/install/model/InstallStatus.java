/*
 * Stand-in for the app store's in-app update library (com.google.android.play.core), which is not
 * served here: only what HomeAct calls. See AppUpdateManager.
 */
package com.google.android.play.core.install.model;

/**
 * Lacks the other statuses, such as DOWNLOADING.
 */
public class InstallStatus {

    public static final int UNKNOWN = 0;
    public static final int INSTALLED = 4;
    public static final int DOWNLOADED = 11;
}
