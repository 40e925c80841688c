/*
 * Shows one user picked from a list the caller passes in the intent. The whole list travels as a
 * serializable extra under EXTRA_ITEMS and the index under EXTRA_POSITION. After inflating the
 * layout, onCreate reads both extras, sets the name text and hands the thumbnail URL to
 * DataManager for the picture view.
 */
package com.obvizo.v2.core.users.v1.detail.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.dwsa.R;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;

/**
 * A user's detail screen, opened from a users list: the user's name and picture.
 */
public class UserDetailActivity extends AppCompatActivity {

    public static final String EXTRA_ITEMS = "items";
    public static final String EXTRA_POSITION = "position";

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_detail_activity);
        ArrayList<GBItem> users = (ArrayList<GBItem>) getIntent().getSerializableExtra(EXTRA_ITEMS);
        // A missing position extra falls back to 0, the first user, and a position past the list's
        // end throws IndexOutOfBoundsException.
        GBItem user = users.get(getIntent().getIntExtra(EXTRA_POSITION, 0));
        ((TextView) findViewById(R.id.user_detail_name)).setText(user.getTitle());
        DataManager.instance().displayImage(user.getThumbUrl(), findViewById(R.id.user_detail_picture));
    }
}
