/*
 * Hosts the example screen. newInstance stores an integer in the arguments bundle, onCreate reads
 * it back to build an ExampleModel, and onCreateView passes that model to ExampleUI.
 */
package com.bellefen.development.magnustrainer.screens.example

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.ViewModelProviders

import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans

import org.jetbrains.anko.AnkoContext

class ExampleFragment : BaseFragment() {

    /**
     * The lazy initializer reads model on first access, in onCreateView, so onCreate must have set
     * it by then or the lateinit access throws.
     */
    private val ui: ExampleUI by lazy { ExampleUI(model) }
    private lateinit var model: ExampleModel

    override val fragmentStateName get() = Trans.Other.id

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The force unwrap throws if the fragment was made without newInstance and so has no
        // arguments.
        model = makeViewModel(arguments!!.getInt(myValueKey))
    }

    /**
     * The provider is scoped to this fragment and reuses an existing model across configuration
     * changes, so the factory value only applies on first creation.
     */
    private fun makeViewModel(myValue: Int) =
        ViewModelProviders.of(
            this,
            ExampleModelFactory(myValue)
        ).get(ExampleModel::class.java)

    override fun onResume() {
        super.onResume()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Makes this fragment the context owner, which ExampleUI casts back to ExampleFragment.
        return ui.createView(AnkoContext.create(requireActivity(), this))
    }

    fun save() {
        Toast.makeText(requireActivity(), "Not implemented", Toast.LENGTH_SHORT).show()
    }

    companion object {
        val myValueKey = "myValueKey"

        fun newInstance(myValue: Int) =
            ExampleFragment().apply {
                arguments = Bundle()
                arguments?.putInt(myValueKey, myValue)
            }
    }
}
