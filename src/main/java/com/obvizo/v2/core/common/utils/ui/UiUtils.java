package com.obvizo.v2.core.common.utils.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;

import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.data.SettingsConstants;

public class UiUtils {

    /** How far getLightenColor and getDarkenColor move a colour towards white or black. */
    private static final float SHADE_FACTOR = 0.2f;

    /** A shape for the button style, drawn by the UI kit. */
    public static GradientDrawable generateShape(Context context, SettingsConstants.ButtonStyle style) {
        GBUiUtils.ShapeType shape = GBUiUtils.ShapeType.SQUARE;
        if (style == SettingsConstants.ButtonStyle.SQUARE_ROUNDED_NORMAL) {
            shape = GBUiUtils.ShapeType.SQUAREROUNDED;
        }
        return GBUiUtils.INSTANCE.generateButtonShape(context, shape);
    }

    /** The colour moved 20% towards white, alpha kept: black becomes #333333. */
    public static int getLightenColor(int color) {
        return Color.argb(Color.alpha(color),
                lighten(Color.red(color)), lighten(Color.green(color)), lighten(Color.blue(color)));
    }

    /** The colour moved 20% towards black, alpha kept: white becomes #CCCCCC. */
    public static int getDarkenColor(int color) {
        return Color.argb(Color.alpha(color),
                darken(Color.red(color)), darken(Color.green(color)), darken(Color.blue(color)));
    }

    private static int lighten(int component) {
        return Math.round(component + (255 - component) * SHADE_FACTOR);
    }

    private static int darken(int component) {
        return Math.round(component * (1 - SHADE_FACTOR));
    }

    public static int convertDpToPixel(float dp, Context context) {
        return GBUiUtils.INSTANCE.convertDpToPixel(dp, context);
    }

    /** The screen's width (x) and height (y) in pixels. */
    public static Point getScreenDimensions(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** Pixels in dp: 1080 pixels at density 3 (480 dpi) are 360 dp. */
    public static float convertPixelsToDp(int px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
