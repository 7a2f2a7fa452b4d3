/*
 * Constants that seed RoundedButton's fields and constructor defaults; a borderStrokeColor of 0
 * gives a filled background rather than an outline, and clickOnceEveryInterval is in milliseconds.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.graphics.Color

import com.bellefen.development.magnustrainer.infrastructure.Binder

internal object RoundedButtonDefaults {
    const val width: Int = 200
    const val height: Int = 36
    const val color: Int = Color.WHITE
    const val textColor: Int = Color.BLACK
    const val textSize: Float = 14f
    const val borderStrokeColor: Int = 0

    const val clickOnce: Boolean = false
    const val clickOnceEveryInterval = 1000L

    const val theme: Int = 0
    val validBinder: Binder<Boolean>? = null
    const val sidePadding: Int = 16
}
