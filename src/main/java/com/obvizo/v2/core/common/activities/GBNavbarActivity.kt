package com.obvizo.v2.core.common.activities

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens with a navigation bar; the transversal player's blacklist names its
 * subclasses.
 */
open class GBNavbarActivity : AppCompatActivity()
