/*
 * Anko DSL builder that creates a GradientTextView with no theme override (0), applies init, and
 * adds the view to the enclosing ViewManager.
 */
@file:JvmName("GradientTextViewKt")

package com.bellefen.development.magnustrainer.extensions

import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.gradientTextView(init: GradientTextView.() -> Unit = {}): GradientTextView = ankoView({ GradientTextView(it) }, 0, init)
