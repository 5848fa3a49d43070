/*
 * Receives the page's JavaScript calls and forwards them to the ad view on the main thread.
 */
package nativesdk.ad.adsdk.modules.webviewad;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

/**
 * the page's JavaScript interface: the page tells whether it has ads
 */
public class AdJsBridge {
    private Handler handler;
    private AvazuAdView adView;

    public AdJsBridge(Context context, AvazuAdView adView) {
        // WebView calls interface methods on a background thread, so the handler moves each call
        // to the main looper, where the view may be touched.
        this.handler = new Handler(context.getMainLooper());
        this.adView = adView;
    }

    @JavascriptInterface
    public void onHasAd() {
        // The post runs later, not before this method returns; the tests idle the main looper to
        // deliver it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                adView.onHasAd();
            }
        });
    }

    @JavascriptInterface
    public void onNoAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                adView.onNoAd();
            }
        });
    }
}
