// Stands in for Anko (org.jetbrains.anko): AnkoContext, AnkoComponent and small helpers, written from the app's call sites.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

class AnkoException(message: String = "") : RuntimeException(message)

/** A [ViewManager] that holds one top-level view built for [owner]. */
interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val owner: T
    val view: View

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) = throw UnsupportedOperationException()
    override fun removeView(view: View) = throw UnsupportedOperationException()

    companion object {
        fun <T> create(ctx: Context, owner: T, setContentView: Boolean = false): AnkoContext<T> =
            AnkoContextImpl(ctx, owner, setContentView)
    }
}

open class AnkoContextImpl<T>(override val ctx: Context, override val owner: T, private val setContentView: Boolean) : AnkoContext<T> {
    private var topView: View? = null

    override val view: View
        get() = topView ?: throw IllegalStateException("No view was added to this AnkoContext")

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        if (topView != null) throw IllegalStateException("This AnkoContext already holds a view: $topView")
        // This applies the given layout params to the view, while Anko's own AnkoContextImpl
        // ignores them.
        if (params != null) view.layoutParams = params
        topView = view
        // A context that is not an Activity is skipped silently, while Anko's own version unwraps
        // a ContextWrapper and otherwise throws.
        if (setContentView) (ctx as? Activity)?.setContentView(view)
    }
}

interface AnkoComponent<in T> {
    fun createView(ui: AnkoContext<T>): View
}

fun <T : Activity> AnkoComponent<T>.setContentView(activity: T): View =
    createView(AnkoContextImpl(activity, activity, true))

/** Runs [f] on this view and then on every view below it. */
inline fun <T : View> T.applyRecursively(noinline f: (View) -> Unit): T {
    AnkoInternals.applyRecursively(this, f)
    return this
}

fun Menu.itemsSequence(): Sequence<MenuItem> = (0 until size()).asSequence().map { getItem(it) }

@PublishedApi
internal object AnkoInternals {
    fun contextOf(manager: ViewManager): Context = when (manager) {
        is ViewGroup -> manager.context
        is AnkoContext<*> -> manager.ctx
        else -> throw AnkoException("$manager cannot hold views")
    }

    /**
     * This wraps on every nonzero theme, while Anko reuses a context that is already a
     * ContextThemeWrapper with that theme.
     */
    fun themed(ctx: Context, theme: Int): Context = if (theme == 0) ctx else ContextThemeWrapper(ctx, theme)

    fun addView(manager: ViewManager, view: View) = when (manager) {
        is ViewGroup -> manager.addView(view)
        is AnkoContext<*> -> manager.addView(view, null)
        else -> throw AnkoException("$manager cannot hold views")
    }

    fun applyRecursively(view: View, f: (View) -> Unit) {
        f(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) applyRecursively(view.getChildAt(i), f)
    }
}
