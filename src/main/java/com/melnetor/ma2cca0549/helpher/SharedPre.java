/*
 * Writes a string to the app's default shared preferences. apply() updates the in-memory copy at
 * once and saves to disk in the background, so a read made right afterwards sees the new value.
 */
package com.melnetor.ma2cca0549.helpher;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps values in the app's default preferences.
 */
public class SharedPre {

    public static void setDef(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
