// Stands in for Anko (org.jetbrains.anko.appcompat.v7): the SwitchCompat builder.
package org.jetbrains.anko.appcompat.v7

import android.view.ViewManager
import androidx.appcompat.widget.SwitchCompat
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.switchCompat(init: SwitchCompat.() -> Unit): SwitchCompat = ankoView(::SwitchCompat, 0, init)
