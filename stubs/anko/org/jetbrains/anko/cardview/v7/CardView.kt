// Stands in for Anko (org.jetbrains.anko.cardview.v7): the CardView builder.
package org.jetbrains.anko.cardview.v7

import android.view.ViewManager
import androidx.cardview.widget.CardView
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.cardView(init: CardView.() -> Unit): CardView = ankoView(::CardView, 0, init)
