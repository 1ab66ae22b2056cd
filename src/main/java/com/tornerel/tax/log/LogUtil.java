package com.tornerel.tax.log;

import android.util.Log;

/**
 * The SDK's log lines, written through android.util.Log.
 */
public class LogUtil {

    public static void iv(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
