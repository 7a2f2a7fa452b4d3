/*
 * Shows a web page whose WebViewLink arrives in the fragment arguments under linkKey, and hands
 * the view building to PlainWebViewFragmentUI.
 */
package com.bellefen.development.magnustrainer.screens.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.screens.BaseFragment

import org.jetbrains.anko.AnkoContext

class PlainWebViewFragment: BaseFragment() {
    companion object {
        const val linkKey = "linkKey"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Callers must put a WebViewLink under linkKey; otherwise the cast throws.
        return PlainWebViewFragmentUI(arguments?.getSerializable(linkKey) as WebViewLink)
                .createView(AnkoContext.create(requireActivity(), this))
    }
}
