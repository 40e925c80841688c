package com.obvizo.gbuikit.styles

import android.graphics.Color
import android.graphics.Typeface

/**
 * Text style of the kit's views. The size is in sp, and a null typeface means the default one.
 */
class GBUIFont(
    val color: GBUIColor = GBUIColor(Color.BLACK),
    val size: Float = 17f,
    val typeface: Typeface? = null
)
