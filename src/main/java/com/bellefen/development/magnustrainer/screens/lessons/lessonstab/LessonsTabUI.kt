/*
 * Builds the lessons tab screen in code with Anko: a black vertical column holding a nav bar row
 * with filter and search icon buttons, a scrollable tab strip, and a view pager that fills the
 * remaining space. The owner fragment is cast to BaseFragment, LessonsTabFragment and ILessonTabUI
 * to attach the nav bar and receive button clicks and page selections. The model's isForYouTab and
 * filtersAreActivatedBinder values are bound to the filter button, so its enabled state and icon
 * follow them.
 */
package com.bellefen.development.magnustrainer.screens.lessons.lessonstab

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.shared.newRelativeLayoutButton

import java.lang.ref.WeakReference

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentLeft
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.alignParentTop
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.design.tabLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.onPageChangeListener
import org.jetbrains.anko.support.v4.viewPager

class LessonsTabUI(
    val lessonTabModel: LessonTabModel
) : AnkoComponent<Fragment> {

    /**
     * These lateinit fields are set only inside createView, so reading them earlier throws.
     * Because they are weak references, get() can return null once the views are no longer held
     * elsewhere.
     */
    lateinit var lessonTabLayout: WeakReference<TabLayout>
    lateinit var lessonViewPager: WeakReference<ViewPager>

    override fun createView(ui: AnkoContext<Fragment>): View = ui.apply {

        verticalLayout {
            backgroundColor = Color.BLACK
            gravity = Gravity.TOP
            // A clickable root consumes taps that land on empty areas instead of letting them fall
            // through.
            isClickable = true

            relativeLayout {
                (owner as BaseFragment).attachNavBar(this, resources.getString(R.string.StudyTab), false, false, false, false)

                newRelativeLayoutButton {
                    gravity = Gravity.CENTER
                    setPadding(0, 0, 0, 0)
                    background = null

                    // The filter button is disabled whenever the For You tab is active.
                    bind(lessonTabModel.isForYouTab) {
                        isEnabled = !it
                    }

                    imageView {

                        // Both bindings call the same getter, so the icon is recomputed when
                        // either value changes. The getter reads both values itself and applies
                        // the precedence.
                        bind(lessonTabModel.isForYouTab) {
                            imageResource = filterButtonImageResource
                        }

                        bind(lessonTabModel.filtersAreActivatedBinder) {
                            imageResource = filterButtonImageResource
                        }
                    }.lparams(width = wrapContent, height = wrapContent) {
                        centerInParent()
                        width = wdip(24)
                        height = hdip(24)
                    }

                    onClick {
                        // This guard repeats the isEnabled rule, so a click that still arrives on
                        // the For You tab does nothing.
                        if (lessonTabModel.isForYouTab.item) return@onClick

                        (owner as LessonsTabFragment).filterButtonClicked()
                    }
                }.lparams(width = wrapContent, height = wrapContent) {
                    width = wdip(52)
                    height = hdip(52)
                    topMargin = hdip(2)
                    rightMargin = wdip(2)
                    // Filter sits in the top-right corner; the search button below takes the
                    // top-left.
                    alignParentRight()
                    alignParentTop()
                }

                newRelativeLayoutButton {
                    gravity = Gravity.CENTER
                    setPadding(0, 0, 0, 0)
                    background = null

                    imageView {
                        imageResource = searchButtonImageResource
                    }.lparams(width = wrapContent, height = wrapContent) {
                        centerInParent()
                        width = wdip(24)
                        height = hdip(24)
                    }

                    onClick {
                        (owner as LessonsTabFragment).searchButtonClicked()
                    }
                }.lparams(width = wrapContent, height = wrapContent) {
                    width = wdip(52)
                    height = hdip(52)
                    topMargin = hdip(2)
                    rightMargin = wdip(2)
                    alignParentTop()
                    alignParentLeft()
                }
            }

            lessonTabLayout = WeakReference(
                tabLayout {
                    id = R.id.lessons_tab_layout
                    backgroundColor = Color.BLACK
                    tabTextColors = ColorStateList.valueOf(Color.WHITE)
                    setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.green))
                    tabMode = TabLayout.MODE_SCROLLABLE
                }.lparams(width = matchParent, height = wrapContent)
            )

            lessonViewPager = WeakReference(
                viewPager {
                    id = R.id.lessons_tab_view_pager

                    // Keeps one page on each side of the current one alive in memory.
                    offscreenPageLimit = 1

                    onPageChangeListener {
                        // Forwards the selected index to the owner. The cast throws a
                        // ClassCastException if the owner does not implement ILessonTabUI.
                        onPageSelected { position ->
                            (owner as ILessonTabUI).pageAt(position)
                        }
                    }
                }.lparams(width = matchParent, height = wrapContent) {
                    // With wrapContent height, weight 1 inside the vertical layout gives the pager
                    // all the height left below the nav bar row and the tabs.
                    weight = 1.0f
                }
            )
        }
    }.view

    /**
     * The For You state takes precedence. For example, if isForYouTab is true and filters are
     * active, the disabled icon is still chosen. Only when For You is false does an active filter
     * select the active icon.
     */
    @get:DrawableRes
    private val filterButtonImageResource: Int
        get() = when {
            lessonTabModel.isForYouTab.get() -> R.drawable.ic_filter_disabled
            lessonTabModel.filtersAreActivatedBinder.get() -> R.drawable.ic_filter_active
            else -> R.drawable.ic_filter_default
        }

    /**
     * The search icon never changes, so this value is not bound to any model value.
     */
    @get:DrawableRes
    private val searchButtonImageResource: Int
        get() = R.drawable.ic_search_default
}
