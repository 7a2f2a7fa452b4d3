/*
 * A scrollable TabLayout that passes tab events to three optional lambdas and widens its tabs to
 * fill the layout's width. The init block registers one listener for every constructor. That
 * listener reads the lambda properties each time an event fires, so assigning them later still
 * takes effect. onMeasure scales each tab's minimum width by its share of the total measured
 * width.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.bellefen.development.magnustrainer.R
import org.jetbrains.anko.backgroundColor
import java.lang.ref.WeakReference

class ExpandingScrollableTabLayout : TabLayout {

    /**
     * Held weakly here. The strong reference lives in the layout's own listener list once the
     * listener is added.
     */
    private var selectedListener: WeakReference<OnTabSelectedListener>? = null
    var onTabReselected: ((TabLayout.Tab?) -> Unit)? = null
    var onTabUnselected: ((TabLayout.Tab?) -> Unit)? = null
    var onTabSelected: ((TabLayout.Tab?) -> Unit)? = null

    /**
     * Runs in every constructor after the super call and before that constructor's body, so all
     * four constructors use scrollable mode and the forwarding listener.
     */
    init{
        tabMode = MODE_SCROLLABLE
        val sl = object : OnTabSelectedListener{
            override fun onTabReselected(tab: Tab?) {
                this@ExpandingScrollableTabLayout.onTabReselected?.invoke(tab)
            }

            override fun onTabUnselected(tab: Tab?) {
                this@ExpandingScrollableTabLayout.onTabUnselected?.invoke(tab)
            }

            override fun onTabSelected(tab: Tab?) {
                this@ExpandingScrollableTabLayout.onTabSelected?.invoke(tab)
            }
        }
        addOnTabSelectedListener(sl)
        selectedListener = WeakReference(sl)
    }

    constructor(context: Context, viewId: Int, color: Int, reselected: ((TabLayout.Tab?)-> Unit)? = null, unselected: ((TabLayout.Tab?)-> Unit)? = null, selected: ((TabLayout.Tab?)-> Unit)? = null
    ) : super(context) {
        id = viewId
        setTabTextColors(ColorStateList.valueOf(color))
        setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.green))
        onTabReselected = reselected
        onTabUnselected = unselected
        onTabSelected = selected
        backgroundColor = Color.BLACK
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Does nothing if the listener has already been collected or was never created.
     */
    fun removeOnTabSelectedListener() {
        selectedListener?.get()?.let { removeOnTabSelectedListener(it) }
    }

    // Stretches the tabs proportionally to their measured widths so they fill the whole layout width
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Assumes the first child is the group that holds the tab views.
        val tabViewParent = getChildAt(0) as ViewGroup
        val childWidths = ArrayList<Int>()
        val totalChildrenWidth = (0..(tabViewParent.childCount - 1)).sumBy {
            childWidths.add((tabViewParent.getChildAt(it).measuredWidth))
            childWidths.last()
        }

        (0..(tabViewParent.childCount - 1)).forEach {
            // Example: with tabs 100 and 200 wide and a layout 600 wide, the minimum widths become
            // 200 and 400. The division rounds down, and the new minimums apply from the next
            // measure pass.
            tabViewParent.getChildAt(it).minimumWidth =
                (childWidths[it] * measuredWidth) / totalChildrenWidth
        }
    }
}
