/*
 * Base fragment whose key hook declines every key by default.
 */
package nativesdk.ad.adsdk.app;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

/**
 * Base of the news plug-in's fragments: the activity hands them its keys first.
 */
public class BaseFragment extends Fragment {
    /**
     * @return true when the fragment handled the key
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // False lets the activity handle the key itself; subclasses return true only for keys they
        // consumed.
        return false;
    }
}
