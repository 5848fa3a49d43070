/*
 * Checks AvazuAdView under Robolectric through its WebView and loading view. It covers the request
 * address built from type, source id and style settings, the page's size and placement, and how
 * page callbacks and the JavaScript bridge reach the state listener. It also covers where a tapped
 * ad goes and that bad settings keep defaults. Callbacks are driven by calling the WebView's
 * client and the bridge directly.
 */
package nativesdk.ad.adsdk.modules.webviewad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nativesdk.ad.adsdk.app.AdViewStateListener;

@RunWith(RobolectricTestRunner.class)
public class AvazuAdViewTest {
    private Activity activity;
    /**
     * JUnit makes a fresh instance for each test, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The listener is set before loading so the first start is recorded; setting the view as
     * content attaches it before loading.
     */
    private AvazuAdView load(AvazuAdView adView) {
        adView.setAdViewStateListener(new AdViewStateListener() {
            public void onLoadAdStart(AvazuAdView view) { events.add("start"); }
            public void onLoadAdFinish(AvazuAdView view) { events.add("finish"); }
            public void onLoadAdError(AvazuAdView view, String message) { events.add("error:" + message); }
        });
        activity.setContentView(adView);
        adView.loadWebviewAd(activity);
        return adView;
    }

    private View loadingView(AvazuAdView adView) {
        // Relies on the loading view being the ad view's second child.
        return adView.getChildAt(1);
    }

    @Test
    public void singleTypeLoadsItsAddressScaledToFitTheContainer() {
        AvazuAdView adView = new AvazuAdView(activity, AvazuAdView.SINGLE_BANNER, "42", 720, 100);
        // The '#' is percent-encoded, giving atc=%23ff0000 in the address.
        adView.setAdTitleColor("#ff0000");
        load(adView);
        WebView webView = adView.getContent();
        // Unset colours appear empty, every show flag is 1, a single type asks for one app, and
        // the common parameters close the address.
        assertEquals("https://webview.c.avazunativeads.com/webview/bannerads?sourceid=42&bbc=&atc=%23ff0000&bbc1=&btc="
                        + "&wbc=&icon=1&title=1&rating=1&cat=1&size=1&btn=1&installs=1&reviewnum=1&appcount=1"
                        + "&pkg=" + activity.getPackageName() + "&osv=35&lang=en",
                shadowOf(webView).getLastLoadedUrl());
        // base 360x100 into 720x100: the height limits the scale to 1
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        float density = activity.getResources().getDisplayMetrics().density;
        // Sizes convert like dp at the scale of 1, rounded to whole pixels.
        assertEquals(Math.round(360 * density), params.width);
        assertEquals(Math.round(100 * density), params.height);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_IN_PARENT]);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(webView).getJavascriptInterface("AvazuAdSdkJs") instanceof AdJsBridge);
        // Hidden until a page starts.
        assertEquals(View.GONE, loadingView(adView).getVisibility());
    }

    @Test
    public void multipleTypeFillsItsContainer() {
        AvazuAdView adView = load(new AvazuAdView(activity, AvazuAdView.MULTIPLE_LINE_RECTANGLE, "7", 300, 400));
        // Multiple types skip scaling and fill the ad view.
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, adView.getContent().getLayoutParams().width);
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, adView.getContent().getLayoutParams().height);
        assertTrue(shadowOf(adView.getContent()).getLastLoadedUrl().startsWith(
                "https://webview.c.avazunativeads.com/webview/appwallads?sourceid=7&"));
    }

    @Test
    public void loadEventsReachTheListener() {
        AvazuAdView adView = load(new AvazuAdView(activity, AvazuAdView.SINGLE_LINE_RECTANGLE, "1", 300, 200));
        WebView webView = adView.getContent();
        String url = shadowOf(webView).getLastLoadedUrl();
        AdJsBridge bridge = (AdJsBridge) shadowOf(webView).getJavascriptInterface("AvazuAdSdkJs");

        // The client's callbacks are called by hand in place of a real load.
        webView.getWebViewClient().onPageStarted(webView, url, null);
        assertEquals(View.VISIBLE, loadingView(adView).getVisibility());
        bridge.onHasAd();
        // Runs the bridge's posted call, so the ad view knows there is an ad before the page
        // finishes.
        shadowOf(Looper.getMainLooper()).idle();
        webView.getWebViewClient().onPageFinished(webView, url);
        assertEquals(View.GONE, loadingView(adView).getVisibility());
        // With an ad, finishing injects a zoom script through a javascript: address.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:document.body.style.zoom = "));

        webView.getWebViewClient().onPageStarted(webView, url, null);
        // No ad this time: the listener gets no finish but a no-ad error, then the client's error
        // description unchanged.
        bridge.onNoAd();
        shadowOf(Looper.getMainLooper()).idle();
        webView.getWebViewClient().onPageFinished(webView, url);
        webView.getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        assertEquals(List.of("start", "finish", "start", "error:no Ad for this request",
                "error:net::ERR_NAME_NOT_RESOLVED"), events);
    }

    @Test
    public void tappedAdOpensOutsideTheApp() {
        AvazuAdView adView = load(new AvazuAdView(activity, AvazuAdView.MULTIPLE_LINE_BANNER, "1", 300, 400));
        WebView webView = adView.getContent();
        // Any address followed from the page is treated as a tap and sent in an ACTION_VIEW
        // intent.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, "market://details?id=com.example.game"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.game", intent.getDataString());
    }

    @Test
    public void harmlessMistakesKeepTheDefaults() {
        AvazuAdView adView = new AvazuAdView(activity, AvazuAdView.MULTIPLE_LINE_BANNER, "1", 300, 400);
        // An unreadable colour and an ad count of 0 are ignored: the loading view stays white and
        // the multiple banner asks for its default 6 apps.
        adView.setAdMainBackgroundColor("not a colour");
        adView.setAdNumer(0);
        load(adView);
        assertEquals(Color.WHITE, ((ColorDrawable) loadingView(adView).getBackground()).getColor());
        assertTrue(shadowOf(adView.getContent()).getLastLoadedUrl().contains("&appcount=6&"));
    }
}
