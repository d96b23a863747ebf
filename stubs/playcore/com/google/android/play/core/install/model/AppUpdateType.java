/*
 * Stand-in for the app store's in-app update library (com.google.android.play.core), which is not
 * served here: only what HomeAct calls. See AppUpdateManager.
 */
package com.google.android.play.core.install.model;

public class AppUpdateType {

    public static final int FLEXIBLE = 0;
    public static final int IMMEDIATE = 1;
}
