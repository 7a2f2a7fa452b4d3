/*
 * Builds the course tab screen with Anko: a black header holding the nav bar and a tab strip, a
 * view pager below it, and a hidden weekly-challenge banner placed below the same header. Tab
 * selections and banner taps go to the owning fragment. The pager and tab strip are stored as weak
 * references so the fragment can reach them after createView has run.
 */
package com.bellefen.development.magnustrainer.screens.course.coursetab

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.expandingScrollableTabLayout
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.screens.shared.ExpandingScrollableTabLayout

import java.lang.ref.WeakReference

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.button
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class CourseTabUI : AnkoComponent<CourseTabFragment> {
    /**
     * Held weakly so this object does not keep the view alive. Check courseViewPagerIsSetup before
     * reading it, because reading a lateinit before createView throws.
     */
    lateinit var courseViewPager: WeakReference<ViewPager>
    val courseViewPagerIsSetup: Boolean
        get() = this::courseViewPager.isInitialized

    /**
     * This property has no setup check, so reading it before createView throws.
     */
    lateinit var courseTabLayout: WeakReference<ExpandingScrollableTabLayout>

    override fun createView(ui: AnkoContext<CourseTabFragment>): View = ui.apply {
        relativeLayout {
            val navigationLayout = verticalLayout {
                // A generated id is needed so the pager container and the banner can be positioned
                // with below(navigationLayout).
                id = View.generateViewId()
                backgroundColor = Color.BLACK
                gravity = Gravity.TOP
                // Because it is clickable, the header consumes touches instead of passing them to
                // views behind it.
                isClickable = true

                owner.attachNavBar(this@verticalLayout, resources.getString(R.string.TrainTab), showBackButton = false)

                courseTabLayout = WeakReference(expandingScrollableTabLayout(R.id.course_tab_layout) { tab ->
                    owner.tabSelected(tab)
                }.lparams(width = matchParent, height = wrapContent))
            }

            verticalLayout {
                courseViewPager = WeakReference(viewPager {
                    id = R.id.course_tab_view_pager
                    // Keeps up to three pages on each side of the current page alive.
                    offscreenPageLimit = 3
                }.lparams(width = matchParent, height = wrapContent) {
                    // Weight 1 lets the pager take the remaining height of its vertical layout.
                    weight = 1f
                })
            }.lparams { below(navigationLayout) }

            // Added after the pager, so when it is shown it draws over the pager's top area.
            relativeLayout() {
                visibility = View.GONE

                // Falls back to English when no language has been stored
                val defaultLanguage: String = owner.simpleStorage.load<String>("DefaultLanguage")
                    .let { if (it.isNullOrEmpty()) "en" else it }
                // The resource name is built from the language, for example "en" gives
                // game_weeklypuzzlechallenge_banner_en.
                val imageResourceId = TrainerApp.getKeyIntByKey("game_weeklypuzzlechallenge_banner_$defaultLanguage", "drawable")
                val weeklyChallengeBanner = imageView(imageResourceId) {
                    id = R.id.weeklyChallengeBanner
                    scaleType = ImageView.ScaleType.FIT_XY
                    onClick {
                        owner.manageChallenge()
                    }
                }.lparams(width = matchParent, height = wrapContent)

                // Added after the image and left at the container's default top-left position, so
                // it sits over the banner's corner.
                button{
                    id = R.id.weeklyChallengeCloseButton
                    backgroundColor = Color.TRANSPARENT
                    onClick {
                        (parent as _RelativeLayout).visibility = View.GONE
                        // The flag is stored after the container is hidden.
                        owner.simpleStorage.save(false, "shouldSeeBannerKey")
                    }
                }.lparams(width = matchParent, height = wrapContent) {
                    // The drawable can be null, so the height is read with a safe call.
                    val bannerImageViewHeight = weeklyChallengeBanner.drawable?.intrinsicHeight
                    // A banner 200 px high gives a 100 px square button. With no drawable, the
                    // size falls back to hdip(32).
                    height = if (bannerImageViewHeight!= null) bannerImageViewHeight / 2 else hdip(32)
                    width = height
                }
            }.lparams(width = matchParent, height = wrapContent) { below(navigationLayout) }
        }
    }.view

}
