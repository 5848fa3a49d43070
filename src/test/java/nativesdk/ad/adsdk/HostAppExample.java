/*
 * Walks through how a host app uses the SDK and prints the loaded addresses instead of asserting.
 * It adds a 360 by 100 single banner to an activity's layout, then opens the news screen.
 */
package nativesdk.ad.adsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nativesdk.ad.adsdk.modules.activityad.rss.NewsActivity;
import nativesdk.ad.adsdk.modules.webviewad.AvazuAdView;

/**
 * A host app's part, run under Robolectric: mvn test -Dtest=HostAppExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {
    @Test
    public void run() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(host);
        host.setContentView(layout);
        // The last two arguments are the container's width and height, from which the ad view
        // sizes its page.
        AvazuAdView adView = new AvazuAdView(host, AvazuAdView.SINGLE_BANNER, "12345", 360, 100);
        layout.addView(adView);
        adView.loadWebviewAd(host);
        System.out.println("ad address: " + shadowOf(adView.getContent()).getLastLoadedUrl());

        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ViewGroup content = news.findViewById(android.R.id.content);
        // The news fragment's WebView sits inside a frame that wraps the fragment's view, the
        // first child of the content view.
        ViewGroup fragmentFrame = (ViewGroup) content.getChildAt(0);
        System.out.println("news address: " + shadowOf((WebView) fragmentFrame.getChildAt(0)).getLastLoadedUrl());
    }
}
