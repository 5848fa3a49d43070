/*
 * Measures how long each activity class stays started: onActivityStart stamps the elapsedRealtime
 * clock under the class name, and onActivityStop takes that stamp out and logs the difference in
 * milliseconds. One lazily made shared instance holds the map, and its methods synchronize on it.
 */
package nativesdk.ad.adsdk.analytics;

import android.app.Activity;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import nativesdk.ad.adsdk.common.utils.L;

/**
 * logs how long each screen was shown
 */
public class AnalyticsMgr {
    private static final String TAG = "AnalyticsMgr";
    private static AnalyticsMgr instance;
    private final Map<String, Long> startTimes = new HashMap<>();

    public static synchronized AnalyticsMgr getInstance() {
        if (instance == null) {
            instance = new AnalyticsMgr();
        }
        return instance;
    }

    public synchronized void onActivityStart(Activity activity) {
        // The key is the class name, so a second start of the same class replaces the earlier
        // stamp.
        startTimes.put(activity.getClass().getName(), SystemClock.elapsedRealtime());
    }

    public synchronized void onActivityStop(Activity activity) {
        String name = activity.getClass().getName();
        // Removing the entry means that a stop with no matching start, or a second stop, logs
        // nothing.
        Long start = startTimes.remove(name);
        if (start != null) {
            L.d(TAG, name + " shown " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
