package com.obvizo.v2.core.common.utils.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;

import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.data.SettingsConstants;

public class UiUtils {

    /** How far getLightenColor and getDarkenColor move a colour towards white or black. */
    private static final float SHADE_FACTOR = 0.2f;

    /** A shape for the button style, drawn by the UI kit. */
    public static GradientDrawable generateShape(Context context, SettingsConstants.ButtonStyle style) {
        // Every style other than SQUARE_ROUNDED_NORMAL, null included, gets square corners.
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
        // Stays within 0..255 for a component in range: 0 gives 51 (0x33), and 255 stays 255.
        return Math.round(component + (255 - component) * SHADE_FACTOR);
    }

    private static int darken(int component) {
        // 255 gives 204 (0xCC), and 0 stays 0.
        return Math.round(component * (1 - SHADE_FACTOR));
    }

    public static int convertDpToPixel(float dp, Context context) {
        return GBUiUtils.INSTANCE.convertDpToPixel(dp, context);
    }

    // music

    /** The colour with the given opacity (0 to 1) in place of its own: 0.18f gives an alpha of 46. */
    public static int addOpacity(int color, float opacity) {
        // Color.argb does not clamp, so opacity must stay within 0 to 1; 1 gives 255.
        return Color.argb(Math.round(opacity * 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * A background in the colour with the UI kit's rounded corners (fully rounded, or the square
     * rounded ones), and a 1dp border unless borderColor is 0.
     */
    public static Drawable createRoundedBackground(int color, int borderColor, boolean fullyRounded) {
        // The application context is used, so a background can be made without an activity.
        Context context = GBApplication.getAppContext();
        GradientDrawable shape = GBUiUtils.INSTANCE.generateButtonShape(context,
                fullyRounded ? GBUiUtils.ShapeType.ROUNDED : GBUiUtils.ShapeType.SQUAREROUNDED);
        shape.setColor(color);
        // 0 is transparent black and means no border here, so a transparent border cannot be
        // requested.
        if (borderColor != 0) {
            shape.setStroke(convertDpToPixel(1f, context), borderColor);
        }
        return shape;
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
