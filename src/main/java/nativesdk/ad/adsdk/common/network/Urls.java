/*
 * Holds the news page address and builds the query suffix that requests share.
 */
package nativesdk.ad.adsdk.common.network;

import android.content.Context;
import android.os.Build;

import java.net.URLEncoder;
import java.util.Locale;

public class Urls {
    public static final String NEWS_URL = "https://webview.c.avazunativeads.com/webview/news?";

    /**
     * the parameters every request carries, as "&name=value" pairs
     */
    public static String getCommonParams(Context context) {
        // Each pair starts with '&', so a caller that places this right after '?' drops the first
        // character. A package com.example on API 35 in English gives
        // &pkg=com.example&osv=35&lang=en.
        return "&pkg=" + URLEncoder.encode(context.getPackageName())
                + "&osv=" + Build.VERSION.SDK_INT
                + "&lang=" + URLEncoder.encode(Locale.getDefault().getLanguage());
    }
}
