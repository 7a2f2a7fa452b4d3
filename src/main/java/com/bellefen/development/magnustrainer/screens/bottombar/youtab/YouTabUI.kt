/*
 * Anko layout for the You tab: a black vertical column holding a nav bar, a tab strip and a view
 * pager. createView fills the two public lateinit fields, which the owning fragment reads
 * afterwards to attach an adapter.
 */
package com.bellefen.development.magnustrainer.screens.bottombar.youtab

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.BaseFragment
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.design.tabLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class YouTabUI : AnkoComponent<IYouTabContext> {

    private var ankoContext: AnkoContext<IYouTabContext>? = null

    lateinit var youTabLayout: TabLayout
    lateinit var youViewPager: ViewPager

    override fun createView(ui: AnkoContext<IYouTabContext>) = with(ui) {

        ankoContext = ui

        verticalLayout {
            backgroundColor = Color.BLACK
            gravity = Gravity.TOP
            // Clickable so that touches on empty areas stop here instead of reaching the views
            // behind.
            isClickable = true

            // Casts the owner without a check, so the owner must be a BaseFragment.
            ownerUncheckedAs<BaseFragment>().attachNavBar(
                viewGroup = this,
                title = resources.getString(R.string.YouTab)
            )

            youTabLayout = tabLayout {
                id = R.id.you_tab_layout
                setTabTextColors(ColorStateList.valueOf(Color.WHITE))
            }.lparams {
                width = matchParent
                height = wrapContent
            }

            youViewPager = viewPager {
                // A fixed id lets the fragment adapter tag and restore its pages.
                id = R.id.you_tab_view_pager

            }.lparams {
                width = matchParent
                // Zero height with a weight of 1 makes the pager fill whatever height the tab
                // strip leaves.
                height = dip(0)
                weight = 1f
            }
        }
    }

}
