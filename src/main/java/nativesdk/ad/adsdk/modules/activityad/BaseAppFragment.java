/*
 * Base of full-screen fragments, with a back hook that declines by default.
 */
package nativesdk.ad.adsdk.modules.activityad;

import android.support.v4.app.Fragment;

/**
 * base of the SDK's full-screen fragments
 */
public class BaseAppFragment extends Fragment {
    /**
     * @return true when the activity should do its default back, false when the fragment handled it
     */
    public boolean onBackPressed() {
        // True is the reverse of BaseFragment.onKeyDown's convention: here it means the fragment
        // did nothing.
        return true;
    }
}
