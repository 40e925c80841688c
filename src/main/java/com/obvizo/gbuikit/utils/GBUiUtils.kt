package com.obvizo.gbuikit.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.obvizo.gbuikit.R
import kotlin.math.ceil

object GBUiUtils {
    enum class ShapeType {
        SQUARE, ROUNDED, SQUAREROUNDED, CUSTOM
    }

    /**
     * Set into view and its parents [clipChildren] and [clipToPadding] properties with [enabled]
     * @param view The view from where set up clips
     * @param enabled The clip value
     * @see View.setClipChildren
     * @see View.setClipToPadding
     */
    fun setAllParentsClips(view: View, enabled: Boolean) {
        // Recursion stops at a view whose parent is not a View (none, or the window's ViewRootImpl),
        // which is the root and is left untouched.
        view.parent as? View ?: return
        if (view is ViewGroup) {
            view.run {
                clipChildren = enabled
                clipToPadding = enabled
                setAllParentsClips(parent as View, enabled)
            }
        } else {
            setAllParentsClips(view.parent as View, enabled)
        }
    }

    /**
     * Convert Pixel to scale pixel unit
     */
    fun convertPxToSp(context: Context, px: Int): Float {
        return px / context.resources.displayMetrics.scaledDensity
    }

    /**
     * Convert dp to pixel
     */
    fun convertDpToPixel(dp: Float, context: Context): Int {
        val resources = context.resources
        val metrics = resources.displayMetrics
        // 160 dpi is the baseline density, so 10dp at 480 dpi gives 10 * 3 = 30 px.
        val px = dp * (metrics.densityDpi / 160f)
        // Rounding up keeps small nonzero sizes from collapsing, e.g. 1.2 px becomes 2.
        return ceil(px.toDouble()).toInt()
    }

    /**
     * Get vector drawable based on sdk version.
     */
    fun getVectorDrawableFromResource(context: Context, resourceId: Int): Drawable? {

        // API 24 and above goes through VectorDrawableCompat, and lower APIs go through
        // AppCompatResources.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            VectorDrawableCompat.create(context.resources, resourceId, null)
        } else {
            AppCompatResources.getDrawable(context, resourceId)
        }
    }

    /**
     * Generate a GradientDrawable based on the [ShapeType]
     */
    fun generateButtonShape(context: Context?, shape: ShapeType): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE

        // With a null context or a SQUARE or CUSTOM shape the radius stays null and the rectangle
        // keeps square corners.
        var radius: Float? = null
        when (shape) {
            ShapeType.ROUNDED -> radius = context?.resources?.getDimensionPixelSize(R.dimen.gb_border_corner_radius_rounded)?.toFloat()
            ShapeType.SQUAREROUNDED -> radius = context?.resources?.getDimensionPixelSize(R.dimen.gb_border_corner_radius_squarerounded)?.toFloat()
            else -> {}
        }

        radius?.let {
            drawable.cornerRadius = it
        }

        return drawable
    }

    /**
     * Prevent parents from intercepting touch events, or allow it again when [enabled] is false
     */
    fun preventParentTouchEventFocus(view: View, enabled: Boolean) {
        view.parent ?: return
        if (view is ViewGroup) {
            view.let {
                it.requestDisallowInterceptTouchEvent(enabled)
                // Unlike setAllParentsClips, parents are type-checked here, so a non-View parent
                // simply ends the walk.
                if (it.parent is View)
                    preventParentTouchEventFocus(it.parent as View, enabled)
            }
        } else {
            if (view.parent is View)
                preventParentTouchEventFocus(view.parent as View, enabled)
        }
    }

}
