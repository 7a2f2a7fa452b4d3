/*
 * Builds the onboarding slider screen in code with Anko: a black RelativeLayout holding a
 * ViewPager, a row of pagination dots and a start button. Page changes from the ViewPager are
 * written into pageBinder, and each dot binds to it to choose the active or inactive drawable.
 * Tapping a dot scrolls the pager to that page. The start button calls startCourse on the fragment
 * that owns the AnkoContext.
 */
package com.bellefen.development.magnustrainer.screens.onboarding

import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.onPageChangeListener
import org.jetbrains.anko.support.v4.viewPager

class SplashSliderUI : AnkoComponent<SplashSliderFragment> {
    /**
     * Assigned only inside createView, so reading it earlier throws.
     */
    lateinit var sliderViewPager: ViewPager
    /**
     * Drives both the dot count and the centering math; nothing ties it to the adapter's page
     * count.
     */
    private val slidePages = 3
    /**
     * Holds the selected page index, starting at 0.
     */
    val pageBinder = Binder(0)

    override fun createView(ui: AnkoContext<SplashSliderFragment>): RelativeLayout {
        return with(ui) {
            // Root layout
            relativeLayout {
                backgroundColor = Color.BLACK
                // A clickable root consumes touches so they do not reach views underneath.
                isClickable = true
                // View pager
                sliderViewPager = viewPager {
                    id = R.id.onboard_view_pager
                    onPageChangeListener {
                        // Fires for swipes and for setCurrentItem calls from the dots, so the dots
                        // follow either way.
                        onPageSelected { pageBinder.set(it) }
                    }
                }.lparams {
                    height = wrapContent
                    width = matchParent
                }

                // Pagination
                val dots = relativeLayout {
                    // A generated id lets the button position itself with below(dots).
                    id = View.generateViewId()
                    val padding = wdip(8)

                    // Dots
                    relativeLayout {
                        id = R.id.splash_pagination_component

                        val maxWidth = wdip(360)
                        val totalAllPaddings = (slidePages * 2) * padding
                        // For example, with padding 8 and maxWidth 360 the total is 48 and x is
                        // 156, so the dots start at 156, 172 and 188.
                        val x = (maxWidth - totalAllPaddings) / 2

                        for (i in 0 until slidePages) {
                            imageView {
                                bind(pageBinder) { p: Int ->
                                    setImageResource(
                                        if (p == i) R.drawable.onboarding_pagination_active
                                        else R.drawable.onboarding_pagination_inactive
                                    )
                                }
                                onClick {
                                    sliderViewPager.setCurrentItem(i, true)
                                }
                            }.lparams {
                                width = padding
                                height = padding
                                // Each dot sits two dot-widths after the previous one, leaving a
                                // gap of one dot.
                                leftMargin = x + (i * padding * 2)
                            }
                        }
                    }.lparams {
                        height = padding
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                    }
                }.lparams {
                    // A fixed offset from the top, independent of the pager's wrap-content height.
                    topMargin = hdip(500)
                }


                RoundedButton(R.string.IntroductionStartButtonTitle) {
                    id = R.id.splash_start_button

                    onClick {
                        // owner is the SplashSliderFragment passed to AnkoContext.create.
                        owner.startCourse()
                    }
                }.lparams {
                    below(dots)
                    topMargin = hdip(16)
                }
            }
        }
    }
}
