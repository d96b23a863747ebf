/*
 * Static toast helper that reads a context set elsewhere. It depends on CalendarAct.onCreate
 * having stored that context before toast is called.
 */
package com.melnetor.ma2cca0549.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short messages where no context is at hand; CalendarAct hands it the app's context.
 */
public class ToastMessage {

    static Context context;

    public static void toast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
