package com.obvizo.v2.core.common.routes;

import android.app.Activity;
import android.content.Intent;

import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.users.v1.detail.activities.UserDetailActivity;

import java.util.ArrayList;

/**
 * The intents that open the app's detail screens.
 */
public class NavigationAndDetailsFactory {

    /** Opens the detail screen of the user at the position of the section's list. */
    public static Intent createUserDetailIntent(String sectionId, ArrayList<GBItem> items, int position, Activity activity) {
        // The whole list goes into the intent as one Serializable extra, so the detail screen can
        // page through it; position indexes into that list.
        return new Intent(activity, UserDetailActivity.class)
                .putExtra(UserDetailActivity.EXTRA_ITEMS, items)
                .putExtra(UserDetailActivity.EXTRA_POSITION, position);
    }
}
