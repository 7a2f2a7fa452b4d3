// Stands in for Anko (org.jetbrains.anko.support.v4): ViewPager builder and listener, Fragment.alert.
package org.jetbrains.anko.support.v4

import android.content.DialogInterface
import android.view.ViewManager
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.viewPager(init: ViewPager.() -> Unit): ViewPager = ankoView(::ViewPager, 0, init)

fun ViewPager.onPageChangeListener(init: PageChangeListener.() -> Unit) {
    addOnPageChangeListener(PageChangeListener().apply(init))
}

class PageChangeListener : ViewPager.OnPageChangeListener {
    private var onPageSelected: ((Int) -> Unit)? = null

    /** Sets the handler called with the position of each newly selected page. */
    fun onPageSelected(listener: (Int) -> Unit) {
        onPageSelected = listener
    }

    override fun onPageSelected(position: Int) {
        onPageSelected?.invoke(position)
    }

    /**
     * Scroll and scroll-state events do nothing here, while Anko's listener lets handlers be set
     * for them; this one only takes a handler for page selection.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageScrollStateChanged(state: Int) {}
}

fun Fragment.alert(init: AlertBuilder<DialogInterface>.() -> Unit): AlertBuilder<DialogInterface> = requireActivity().alert(init)
