/*
 * Stand-in for the news plug-in's detail fragment. The real one is outside code that the SDK's
 * maker ships as a separate dex, loaded by DexFragmentLoader; this one only lets the article
 * screen run: it shows its "url" argument in mWebView and takes back for that page's history.
 */
package com.ad.adsdknews.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import nativesdk.ad.adsdk.app.BaseFragment;

public class NewsDetailTabFragment extends BaseFragment {
    public WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(getActivity());
        mWebView.loadUrl(getArguments().getString("url"));
        return mWebView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }
}
