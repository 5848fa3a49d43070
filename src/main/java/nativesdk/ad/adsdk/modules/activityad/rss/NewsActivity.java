/*
 * Hosts a NewsTabFragment across the whole content area with no title bar, sends back presses to
 * it first, and reports start and stop to AnalyticsMgr. The fragment is created only on a fresh
 * launch. After the activity is recreated, the copy restored by the fragment manager is looked up
 * instead, so contentFragment always refers to the fragment actually on screen.
 */
package nativesdk.ad.adsdk.modules.activityad.rss;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import nativesdk.ad.adsdk.analytics.AnalyticsMgr;
import nativesdk.ad.adsdk.modules.activityad.BaseAppFragment;
import nativesdk.ad.adsdk.modules.activityad.NewsTabFragment;

public class NewsActivity extends FragmentActivity {
    private BaseAppFragment contentFragment;

    @Override
    public void onBackPressed() {
        // The fragment's return value decides the outcome: true lets the default back handling
        // run, and false means the fragment consumed the press. With no fragment, the default
        // handling always runs.
        if (contentFragment == null || contentFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            contentFragment = new NewsTabFragment();
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.add(android.R.id.content, contentFragment);
            t.commit();
        } else {
            // after a restore the fragment manager has re-added it
            contentFragment = (BaseAppFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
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
