/*
 * Turns the WebView's load callbacks into AvazuAdView calls. A page start reports the load start
 * and shows the loading view, a finish hides it, and an error passes its description on. Any link
 * the page follows counts as an ad click and opens in another app.
 */
package nativesdk.ad.adsdk.modules.webviewad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * passes the page's load events to the ad view, and opens the ads it taps outside the app
 */
public class AdWebViewClient extends WebViewClient {
    private AvazuAdView adView;
    private Context context;

    public AdWebViewClient(AvazuAdView adView, Context context) {
        this.adView = adView;
        this.context = context;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Both happen on every page start, so a reload shows the loading view and reports start
        // again.
        adView.onAdLoadStart();
        adView.showLoading();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        adView.dismissLoading();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        adView.onAdLoadError(description);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        adView.onAdClick();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the start succeed even when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // True keeps the ad page loaded in the WebView.
        return true;
    }
}
