/*
 * Reports an AvazuAdView's load start, finish and errors; in the tests an error carries either a
 * page error's text or a no-ad message.
 */
package nativesdk.ad.adsdk.app;

import nativesdk.ad.adsdk.modules.webviewad.AvazuAdView;

/**
 * Tells the host app how the ad view's page loads.
 */
public interface AdViewStateListener {
    void onLoadAdStart(AvazuAdView view);

    void onLoadAdFinish(AvazuAdView view);

    void onLoadAdError(AvazuAdView view, String message);
}
