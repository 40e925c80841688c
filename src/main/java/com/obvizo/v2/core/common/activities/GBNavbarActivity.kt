package com.obvizo.v2.core.common.activities

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens with a navigation bar; so far only the type the transversal player's
 * blacklist names.
 */
open class GBNavbarActivity : AppCompatActivity()
