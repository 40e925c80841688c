/*
 * Field alignment for GBUIMatEditText: RIGHT aligns right, and any other value aligns left.
 */
package com.obvizo.gbuikit.material.edittext

class GBUIMatEditTextStyle {
    enum class FieldAlignment {
        LEFT, RIGHT
    }
}
