// Stands in for Anko (org.jetbrains.anko.constraint.layout): ConstraintLayout builder, lparams and the constraint-set DSL.
package org.jetbrains.anko.constraint.layout

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

open class _ConstraintLayout(ctx: Context) : ConstraintLayout(ctx) {
    /**
     * This takes no init block for the params, unlike Anko's own lparams.
     */
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent): T {
        layoutParams = ConstraintLayout.LayoutParams(width, height)
        return this
    }
}

inline fun ViewManager.constraintLayout(init: _ConstraintLayout.() -> Unit): ConstraintLayout = ankoView(::_ConstraintLayout, 0, init)

/** Copies this layout's constraints, lets [init] change them, and applies the result to the layout. */
fun ConstraintLayout.applyConstraintSet(init: ConstraintSetBuilder.() -> Unit): ConstraintSet =
    ConstraintSetBuilder().apply {
        clone(this@applyConstraintSet)
        init()
        applyTo(this@applyConstraintSet)
    }

/** Written as `TOP of a to BOTTOM of b`: each connection ties one side of a view to a side of another view or of the parent. */
class ConstraintSetBuilder : ConstraintSet() {
    enum class Side(val sideId: Int) { LEFT(ConstraintSet.LEFT), RIGHT(ConstraintSet.RIGHT), TOP(ConstraintSet.TOP), BOTTOM(ConstraintSet.BOTTOM) }

    class ViewSide(val viewId: Int, val side: Side)

    class Connection(val from: ViewSide, val to: ViewSide)

    infix fun Side.of(viewId: Int) = ViewSide(viewId, this)
    infix fun Side.of(view: View) = ViewSide(view.id, this)
    infix fun Pair<ViewSide, Side>.of(viewId: Int) = Connection(first, second of viewId)
    infix fun Pair<ViewSide, Side>.of(view: View) = Connection(first, second of view)

    fun connect(vararg connections: Connection) {
        for (c in connections) connect(c.from.viewId, c.from.side.sideId, c.to.viewId, c.to.side.sideId)
    }
}
