/*
 * Shows one onboarding slide. newInstance stores a SplashSliderPageModelSerializable in the
 * arguments bundle. onCreate reads it back into a Binder-based model, and onCreateView builds the
 * Anko page UI from that model. Because onCreate sets model before onCreateView uses pageUI, the
 * lazy UI always sees a set model.
 */
package com.bellefen.development.magnustrainer.screens.onboarding.slider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.putSerializableAndLogAnyError

import org.jetbrains.anko.AnkoContext

class SplashSliderPageFragment : BaseFragment(), ISplashSliderPageContext {

    /**
     * Lateinit; reading it before onCreate throws.
     */
    private lateinit var model: SplashSliderPageModel

    /**
     * Built on first use and keeps the model it was built with.
     */
    private val pageUI by lazy { SplashSliderPageUI<Fragment>(model) }

    companion object {
        val MODEL_KEY = "MODEL"

        fun newInstance(modelSerializable: SplashSliderPageModelSerializable): SplashSliderPageFragment {
            return SplashSliderPageFragment().apply {
                arguments = Bundle()

                arguments?.putSerializableAndLogAnyError(MODEL_KEY, modelSerializable, tracker)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return pageUI.createView(AnkoContext.create(requireActivity(), this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reads only the arguments, never savedInstanceState. A missing MODEL entry makes the
        // non-null cast throw.
        model = (arguments?.getSerializable(MODEL_KEY) as SplashSliderPageModelSerializable).toSplashSliderPageModel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Uses the same MODEL_KEY as the arguments bundle.
        outState.putSerializableAndLogAnyError(MODEL_KEY, model.toSplashSliderPageModelSerializable(), tracker)
    }

}
