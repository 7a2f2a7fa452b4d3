package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip

import org.jetbrains.anko.dimen

class SessionDividerItemDecoration(val context: Context, orientation: Int) : DividerItemDecoration(context, orientation) {
    private val height = context.dimen(R.dimen.session_path_height)
    private val diamondHeight = context.resources.getInteger(R.integer.session_diamond_diameter)
    private val diamondOffset = context.resources.getInteger(R.integer.session_theory_top_margin)
    private val shadowHeight = context.dimen(R.dimen.session_path_elevation).toFloat()
    /**
     * Shadow falls shadowHeight below the segment, in black at 15% alpha ((0.15 * 255).toInt() =
     * 38).
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { setShadowLayer(1f, 0f, shadowHeight, Color.argb((.15f * 255).toInt(), 0, 0, 0)) }

    init {
        // Forces horizontal layout whatever orientation the constructor received.
        setOrientation(DividerItemDecoration.HORIZONTAL)
    }

    /** Generate a 'shadow line' bitmap for a segment of the session path. */
    private fun shadowPath(width: Int, height: Int): Bitmap {
        // Extra shadowHeight rows keep the downward shadow from being clipped off the bitmap.
        val bitmap = Bitmap.createBitmap(width, (shadowHeight).toInt() + height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.TRANSPARENT)
        Canvas(bitmap).drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        return bitmap
    }

    /**
     * Draw the shadowed path segments connecting the session items.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Vertical centre of the path: the theory top margin plus half the diamond diameter, so
        // segments cross diamond centres.
        val paddingTop = parent.hdip(diamondOffset) + parent.wdip(diamondHeight) / 2
        val numChildren = parent.childCount
        // Requires an adapter to be set; throws otherwise.
        val adapter = parent.adapter!!

        // loop over all children
        (0 until numChildren).forEach { index ->
            // get the view as a SessionCardView, or skip it
            val view = (parent.getChildAt(index) as? SessionCardView) ?: return@forEach
            var position = parent.getChildAdapterPosition(view)

            // children without a path color are skipped
            val color = view.pathColor ?: return@forEach

            // if we get here, then we have a SessionCardView
            paint.color = color

            val params = view.layoutParams as RecyclerView.LayoutParams
            val ranges = mutableListOf<Pair<Int, Int>>()

            // half of the item width
            val halfHeight = params.width / 2

            if (view is SessionTheoryView) {
                val connectionStartX = view.left + halfHeight
                // if the position is not last from the adapter, draw a line to the next item
                if (++position < adapter.itemCount) {
                    val connectionEndX = connectionStartX + params.width
                    ranges += Pair(connectionStartX, connectionEndX)
                }
            }

            if (view.viewType == SessionViewType.ITEM_THEORY_MIDDLE ||
                    view.viewType == SessionViewType.ITEM_GAME_THEORY) {
                // These types also get a segment of one item width leading back to the left from
                // this item.
                val connectionStartX = view.right - halfHeight
                val connectionEndX = connectionStartX - params.width
                ranges += Pair(connectionEndX, connectionStartX)
            }

            // draw a shadowed path segment for each range
            ranges.forEach { (startX, endX) ->
                if (c != null) {
                    val path = shadowPath(endX - startX, height)
                    // Centres the path band on paddingTop.
                    val y = paddingTop - height / 2f
                    c.drawBitmap(path, startX.toFloat(), y, null)
                }
            }
        }

    }

}
