package com.obvizo.v2.core.common.views.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.gbuikit.utils.GBUiUtils;

/**
 * A button showing an icon and a text side by side, centred.
 */
public class GBButtonIcon extends LinearLayout {

    protected ImageView mIconView;
    protected TextView mTextView;

    public GBButtonIcon(Context context) {
        this(context, null);
    }

    public GBButtonIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GBButtonIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Clickable, so the view receives presses and its background can show the pressed state.
        setClickable(true);

        mIconView = new ImageView(context);
        // Keeps the icon's ratio when a maximum height is set.
        mIconView.setAdjustViewBounds(true);
        // Added first, so the icon sits on the start side of the text.
        addView(mIconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 8dp gap between icon and text is a start margin, so it moves to the other side in
        // right-to-left layouts.
        textParams.setMarginStart(GBUiUtils.INSTANCE.convertDpToPixel(8f, getContext()));
        addView(mTextView, textParams);
    }

    public ImageView getIconView() {
        return mIconView;
    }

    public TextView getTextView() {
        return mTextView;
    }

    public String getText() {
        return mTextView.getText().toString();
    }

    public void setText(String text) {
        mTextView.setText(text);
    }
}
