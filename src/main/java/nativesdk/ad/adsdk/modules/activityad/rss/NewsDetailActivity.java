/*
 * Shows a detail fragment whose class is loaded at runtime through DexFragmentLoader, attaching it
 * to the content area with the launching intent's extras as its arguments. Key presses go to that
 * fragment first, and start and stop are reported to AnalyticsMgr. On destroy, the fragment's web
 * view is read by reflection only so it can be logged. If loading the class fails, no fragment is
 * attached and detailFragment stays null, which onKeyDown allows for.
 */
package nativesdk.ad.adsdk.modules.activityad.rss;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;

import java.lang.reflect.Field;

import nativesdk.ad.adsdk.analytics.AnalyticsMgr;
import nativesdk.ad.adsdk.app.BaseFragment;
import nativesdk.ad.adsdk.common.utils.L;
import nativesdk.ad.adsdk.modules.activityad.loader.DexFragmentLoader;

public class NewsDetailActivity extends FragmentActivity {
    BaseFragment detailFragment = null;

    /**
     * Reads the field named mWebView from the fragment's runtime class. Any lookup, access or cast
     * failure is printed and the method returns null.
     */
    private WebView findWebView() {
        WebView webView = null;
        try {
            // the web view field lives on the fragment, not on this activity
            Field field = detailFragment.getClass().getField("mWebView");
            field.setAccessible(true);
            webView = (WebView) field.get(detailFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return webView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            detailFragment = (BaseFragment) DexFragmentLoader.getInstance(this).loadClass("com.ad.adsdknews.app.NewsDetailTabFragment").newInstance();
        } catch (Exception e) {
            L.e("Exception", e);
            return;
        }
        // On restore, the instance just loaded is dropped in favour of the one the fragment
        // manager re-attached, so no second copy is added.
        if (savedInstanceState != null) {
            // after a restore the fragment manager has re-added it
            detailFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
            return;
        }
        detailFragment.setArguments(getIntent().getExtras());
        // The fragment is tagged with its class name, so it can also be found by tag.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, detailFragment, detailFragment.getClass().getName()).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.e("rss", "onDestroy " + findWebView());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true here stops the event; otherwise the default key handling, such as back,
        // runs.
        if (detailFragment != null && detailFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsMgr.getInstance().onActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsMgr.getInstance().onActivityStop(this);
    }
}
