package com.obvizo.v2.core.common.utils.ui;

import android.app.Activity;

import com.obvizo.dwsa.R;

/**
 * The transitions between the app's screens.
 */
public class NavigationAnimationUtils {

    public enum NavigationAnimationType { LATERAL }

    /** Called right after starting a screen: LATERAL slides it in from the end side. */
    public static void overrideForwardAnimation(Activity activity, NavigationAnimationType type) {
        // Any other type, or null, keeps the system's default transition;
        // overridePendingTransition only takes effect right after startActivity or finish.
        if (type == NavigationAnimationType.LATERAL)
            activity.overridePendingTransition(R.anim.navigation_lateral_forward_in, R.anim.navigation_lateral_forward_out);
    }
}
