/*
 * Shows one tab page whose index travels through the fragment arguments. newInstance stores the
 * index, and onCreateView copies it into position. It then builds the view with this fragment as
 * owner, so the UI reads position from it.
 */
package com.bellefen.development.magnustrainer.screens.topbar.yousection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bellefen.development.magnustrainer.screens.BaseFragment
import org.jetbrains.anko.AnkoContext

class YouSectionTabFragment : BaseFragment(), IYouSectionTabContext {
    override var position: Int = 0

    companion object {
        private const val POSITION_KEY = "position"

        /**
         * Keeping the index in arguments rather than only in a field lets it survive the fragment
         * being recreated.
         */
        fun newInstance(position: Int) = YouSectionTabFragment().apply {
            arguments = Bundle().apply {
                putInt(POSITION_KEY, position)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Keeps the current position, 0 by default, when the key is absent.
        arguments?.let { position = it.getInt(POSITION_KEY, position) }

        val myUI = YouSectionTabUI<YouSectionTabFragment>()
        return myUI.createView(AnkoContext.create(requireActivity(), this))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (arguments == null) {
            arguments?.putInt(POSITION_KEY, position)
        }
    }
}
