/*
 * Builds the filter screen with Anko: a black RelativeLayout holding a nav bar, a list of filters
 * fed by the shared FilterModel, and an apply button at the bottom. Both controls call back into
 * the owning FilterOptionsFragment. A row click passes its index to filterPressed, and the button
 * calls navigateBack.
 */
package com.bellefen.development.magnustrainer.screens.lessons.lessonsfiltersearch

import android.graphics.Color
import android.view.Gravity
import android.widget.RelativeLayout

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.FilterListViewAdapter
import com.bellefen.development.magnustrainer.infrastructure.FilterModel
import com.bellefen.development.magnustrainer.screens.shared.NewRoundedButton
import com.bellefen.development.magnustrainer.screens.shared.tryAddLetterSpacing

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.listView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textResource
import org.jetbrains.anko.wrapContent

class FilterOptionsUI(private val filterModel: FilterModel) : AnkoComponent<FilterOptionsFragment> {

    override fun createView(ui: AnkoContext<FilterOptionsFragment>) : RelativeLayout = with(ui){

        // BG
        relativeLayout{
            backgroundColor = Color.BLACK
            gravity = Gravity.TOP
            // A clickable root takes the taps itself, so they do not pass to views behind this
            // screen.
            isClickable = true

            ui.owner.attachNavBar(this@relativeLayout, resources.getString(R.string.FilterApplyFilters))

            // list of filters
            listView {

                // Setup listview
                // set adapter and items
                adapter = FilterListViewAdapter(filterModel, ui)

                // clicked at a filter item
                setOnItemClickListener { adapterView, view, i, l ->
                    ui.owner.filterPressed(i)
                }
            }.lparams(wrapContent, wrapContent){
                // Layout
                topMargin = hdip(72)
                // Leaves room for the button below: 36 height plus 24 bottom margin uses 60,
                // leaving a 24 gap above it.
                bottomMargin = hdip(84)
                alignParentBottom()
            }


            // Apply filters button
            ankoView({ NewRoundedButton(it) }, theme = 0) {
                // Setup shape and layout
                tryAddLetterSpacing()
                textResource = R.string.FilterApplyFilters
                setOnClickListener {
                    // No extra apply step is needed here, because filterPressed already pushes
                    // each change to the theory manager.
                    ui.owner.navigateBack()
                }

                setPadding(wdip(20), 0, wdip(20), 0)
            }.lparams(wrapContent, wrapContent){
                // Layout
                height = hdip(36)
                width = wdip(200)
                centerHorizontally()
                bottomMargin = hdip(24)
                alignParentBottom()
            }
        }
    }
}
