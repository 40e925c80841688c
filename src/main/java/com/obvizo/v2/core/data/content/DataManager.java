package com.obvizo.v2.core.data.content;

import android.graphics.drawable.Drawable;

import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.GBApplication;

public class DataManager {

    /** A vector drawable of the app's resources, loaded with the application's context. */
    public static Drawable getVectorDrawableFromResource(int resId) {
        return GBUiUtils.INSTANCE.getVectorDrawableFromResource(GBApplication.getAppContext(), resId);
    }
}
