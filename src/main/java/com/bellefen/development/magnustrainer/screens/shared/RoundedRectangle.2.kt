package com.bellefen.development.magnustrainer.screens.shared

import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

/**
 * Anko DSL builder that adds a RoundedRectangle and runs init on it.
 */
inline fun ViewManager.RoundedRectangle(theme: Int = 0, init: RoundedRectangle.() -> Unit) =
ankoView({ RoundedRectangle(it) }, theme, init)
