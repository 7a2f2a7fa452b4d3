// Stands in for Anko (org.jetbrains.anko.custom): the generic view builder the app's own DSL functions call.
package org.jetbrains.anko.custom

import android.content.Context
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.AnkoInternals

/** Creates a view with [factory] (in a [theme] wrapper when it is not 0), runs [init], then adds the view to this manager. */
inline fun <T : View> ViewManager.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T {
    val view = factory(AnkoInternals.themed(AnkoInternals.contextOf(this), theme))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}
