/*
 * Hosts the development screen by building its view from DevelopmentUI. The fragment passes itself
 * as the Anko context owner, which is how the UI's buttons navigate.
 */
package com.bellefen.development.magnustrainer.screens.development

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bellefen.development.magnustrainer.screens.BaseFragment
import org.jetbrains.anko.AnkoContext

class DevelopmentFragment: BaseFragment(), DevelopmentContext
{

    private val model by lazy { DevelopmentModel() }
    private val development by lazy { DevelopmentUI<Fragment>(model) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Passing this as the owner lets DevelopmentUI call navigate through ankoContext.owner.
        return development.createView(AnkoContext.create(requireActivity(), this))
    }
}
