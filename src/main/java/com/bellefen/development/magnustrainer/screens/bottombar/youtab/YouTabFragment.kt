/*
 * Fragment for the You tab. It builds its layout through YouTabUI, then puts an adapter of child
 * fragments into the pager and links the tab strip to that pager.
 */
package com.bellefen.development.magnustrainer.screens.bottombar.youtab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.topbar.yousection.YouPagerFragmentAdapter
import org.jetbrains.anko.AnkoContext

class YouTabFragment : BaseFragment(), IYouTabContext {

    private val youTab by lazy { YouTabUI() }

    override val fragmentStateName get() = Trans.Nav.id

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Must run before the pager and tab layout are used, since createView is what assigns
        // those lateinit fields.
        val view = youTab.createView(AnkoContext.create(requireActivity(), this))

        youTab.youViewPager.adapter =
            YouPagerFragmentAdapter(childFragmentManager, requireActivity())
        youTab.youViewPager.offscreenPageLimit = 2
        // Needs the adapter to be set first, because the tabs are built from its pages.
        youTab.youTabLayout.setupWithViewPager(youTab.youViewPager)

        return view
    }

}
