/*
 * Thin static wrappers over the debug and error levels of android.util.Log.
 */
package nativesdk.ad.adsdk.common.utils;

import android.util.Log;

/**
 * the SDK's log
 */
public class L {
    private static final String TAG = "AdSdk";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Logs the bare boolean under the fixed tag AdSdk.
     */
    public static void d(boolean value) {
        Log.d(TAG, String.valueOf(value));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Passes the exception as the throwable, so its stack trace is logged after its toString text.
     */
    public static void e(String tag, Exception e) {
        Log.e(tag, e.toString(), e);
    }
}
