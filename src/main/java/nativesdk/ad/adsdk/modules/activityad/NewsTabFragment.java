/*
 * Shows the news page in a WebView built in code and turns each link the page follows into a
 * NewsDetailActivity launch that carries the address as the "url" extra. Back first steps through
 * the WebView's own history and only then lets the activity close.
 */
package nativesdk.ad.adsdk.modules.activityad;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import nativesdk.ad.adsdk.common.network.Urls;
import nativesdk.ad.adsdk.modules.activityad.rss.NewsDetailActivity;

/**
 * shows the news page; an article opens in NewsDetailActivity
 */
public class NewsTabFragment extends BaseAppFragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                // Returning true stops the WebView from loading the link itself, so the news page
                // stays in place.
                return true;
            }
        });
        // substring(1) drops the leading '&' of the common parameters, giving
        // news?pkg=...&osv=...&lang=....
        webView.loadUrl(Urls.NEWS_URL + Urls.getCommonParams(getActivity()).substring(1));
        return webView;
    }

    @Override
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            // False tells the activity that back was handled; with no view yet or no history, true
            // lets it finish.
            return false;
        }
        return true;
    }
}
