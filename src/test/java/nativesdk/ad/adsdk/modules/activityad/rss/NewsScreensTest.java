/*
 * Drives the news screens under Robolectric. It checks the list screen's address and its back
 * handling before and after recreation, and that a link opens the article screen. It also checks
 * that the article screen hosts NewsDetailTabFragment and passes back keys to it, that the loader
 * rejects an unknown class, and that stopping writes the time log. Pages are reached through the
 * view tree, and their history is faked with the shadow WebView.
 */
package nativesdk.ad.adsdk.modules.activityad.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ad.adsdknews.app.NewsDetailTabFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import nativesdk.ad.adsdk.modules.activityad.loader.DexFragmentLoader;

@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

    /**
     * Assumes the fragment is the content view's first child; a layout change there breaks every
     * test that uses this helper.
     */
    private static WebView newsPage(NewsActivity activity) {
        // the support library wraps a fragment's view in a frame
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (WebView) frame.getChildAt(0);
    }

    @Test
    public void newsScreenShowsTheNewsPageAndBackClosesIt() {
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // There is no '&' after '?' because the fragment strips it; osv and lang assume the run's
        // API level 35 and an English default locale.
        assertEquals("https://webview.c.avazunativeads.com/webview/news?pkg=" + activity.getPackageName() + "&osv=35&lang=en",
                shadowOf(newsPage(activity)).getLastLoadedUrl());
        activity.onBackPressed();
        // An empty history makes NewsTabFragment decline back, so the activity's default back
        // finishes it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backReachesTheRestoredNewsPage() {
        ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class).setup();
        // Recreating makes the fragment manager restore the fragment, so back must reach the
        // restored instance, not the one made first.
        controller.recreate();
        NewsActivity activity = controller.get();
        WebView page = newsPage(activity);
        shadowOf(page).pushEntryToHistory("http://news.example/");
        shadowOf(page).pushEntryToHistory("http://news.example/article");
        activity.onBackPressed();
        // Back was taken by the page: there is one goBack call and the activity stays.
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // One goBack leaves a single entry, so canGoBack turns false and this back closes the
        // screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkInTheNewsPageOpensTheArticle() {
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        WebView page = newsPage(activity);
        // Calling the client directly stands for the page following a link; true means the WebView
        // did not load it.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page, "http://news.example/a1"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://news.example/a1", intent.getStringExtra("url"));
    }

    @Test
    public void articleScreenShowsThePluginFragment() {
        Intent intent = new Intent().putExtra("url", "http://news.example/a1");
        ActivityController<NewsDetailActivity> controller = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
        NewsDetailActivity activity = controller.get();
        // The lookup tag is the class name, which NewsDetailActivity must use when it adds the
        // fragment.
        NewsDetailTabFragment fragment = (NewsDetailTabFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(NewsDetailTabFragment.class.getName());
        assertTrue(fragment.mWebView.isAttachedToWindow());
        assertEquals("http://news.example/a1", shadowOf(fragment.mWebView).getLastLoadedUrl());
        shadowOf(fragment.mWebView).pushEntryToHistory("http://news.example/a1");
        shadowOf(fragment.mWebView).pushEntryToHistory("http://news.example/a2");
        // onKeyDown returning true means the fragment consumed back by going back in its history.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(fragment.mWebView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        controller.pause().stop().destroy();
        // Destroying the activity must log onDestroy with the WebView under tag rss, as that tag's
        // first entry in this test.
        assertEquals("onDestroy " + fragment.mWebView, ShadowLog.getLogsForTag("rss").get(0).msg);
    }

    @Test
    public void recreatedArticleScreenKeepsOneFragment() {
        Intent intent = new Intent().putExtra("url", "http://news.example/a1");
        ActivityController<NewsDetailActivity> controller = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
        controller.recreate();
        NewsDetailActivity activity = controller.get();
        // Exactly one child shows the recreated activity did not add a second fragment over the
        // restored one.
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        NewsDetailTabFragment fragment = (NewsDetailTabFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        shadowOf(fragment.mWebView).pushEntryToHistory("http://news.example/a1");
        shadowOf(fragment.mWebView).pushEntryToHistory("http://news.example/a2");
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void unknownPluginClassIsNotFound() {
        try {
            DexFragmentLoader.getInstance(RuntimeEnvironment.getApplication()).loadClass("com.ad.adsdknews.app.Missing");
            // Reached only if the loader returned a class for this name.
            fail();
        } catch (ClassNotFoundException expected) {
        }
    }

    @Test
    public void newsScreenLogsHowLongItWasShown() {
        ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class).setup();
        // Moves the shadow clock that elapsedRealtime reads 1500 ms past the start stamp taken
        // during setup.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        controller.pause().stop();
        String msg = ShadowLog.getLogsForTag("AnalyticsMgr").get(0).msg;
        assertTrue(msg, msg.startsWith(NewsActivity.class.getName() + " shown "));
        // The message reads "<class> shown <ms> ms", so the third space-separated word is the
        // number.
        long shown = Long.parseLong(msg.split(" ")[2]);
        // The upper bound leaves room for any further clock movement during the lifecycle calls.
        assertTrue(msg, shown >= 1500 && shown < 2000);
    }
}
