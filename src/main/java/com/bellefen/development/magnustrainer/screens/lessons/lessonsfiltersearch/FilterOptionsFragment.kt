/*
 * Shows the lesson filter choices and keeps a FilterModel in step with the user's taps. The model
 * is built from the theory manager's current filters when the fragment object is created.
 * FilterOptionsUI draws the list from that model and sends each row click to filterPressed.
 * filterPressed maps the row to a Filter, changes the model's binders through clickedFilter, then
 * hands the model's settings back to the theory manager. Single-choice groups act as radio
 * buttons, while multi-choice groups switch their default filter on or off around the other
 * choices.
 */
package com.bellefen.development.magnustrainer.screens.lessons.lessonsfiltersearch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import com.bellefen.development.magnustrainer.infrastructure.Filter
import com.bellefen.development.magnustrainer.infrastructure.FilterModel
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.MainActivity

import org.jetbrains.anko.AnkoContext

class FilterOptionsFragment: BaseFragment() {

    override val fragmentStateName get() = Trans.Filters.id

    fun activity(): MainActivity = getActivity() as MainActivity
    /**
     * Runs as a property initializer, before onCreateView, so it reads the filters as they stand
     * when the fragment object is constructed.
     */
    private val filterModel = initFilterModel()
    /**
     * Lazy, so the UI is built on the first onCreateView and gets the same model the click
     * handling changes.
     */
    private val filterOptions by lazy { FilterOptionsUI(filterModel) }

    private fun initFilterModel() : FilterModel {
        return FilterModel(theoryManager.getListOfCurrentFilters().toSet())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return filterOptions.createView(AnkoContext.create(requireContext(), this, false))
    }

    /**
     * The model is changed first, so the theory manager receives settings that already include
     * this tap.
     */
    fun filterPressed(position: Int){
        clickedFilter(Filter.getFilterAtPosition(position))
        updateTheoryManager()
    }

    private fun updateTheoryManager(){
        val filterSettings = filterModel.getFilterSettings()
        theoryManager.activateFiltersFromFilterOptionsFragment(filterSettings)
    }

    fun clickedFilter(filter: Filter){
        val filterType = filter.filterType
        val binderValue = filterModel.getBinderValue(filter)
        // Radio-style group: tapping an already checked filter does nothing, so one filter in the
        // group stays checked.
        if (filterType.choiceMode == ListView.CHOICE_MODE_SINGLE){
            if (binderValue == false){
                // Radio button, only one can be true, default is backup
                filterModel.setToFalse(filterType)
                // Always true here, because this branch runs only when binderValue is false.
                val newState = !binderValue
                filterModel.setBinder(filter, newState)  // Set specific value
            }
        }else { // multi-choice mode
            if (binderValue){
                //Check if that is the only one that is checked - fx looking at "no" for lessons TheoryFilter || TranspositionFilter
                val checkedExist = filterModel.othersAreCheckedInGroup(filter)
                // Example: with A and B checked, unchecking A leaves only B and keeps the default
                // off. With only A checked, unchecking it turns the default on, so the group is
                // not left empty.
                if (checkedExist){
                    filterModel.setBinder(filter.filterType.defaultFilter, false)  // Set specific value
                    filterModel.setBinder(filter, false)  // Set specific value
                }
                else {
                    filterModel.setBinder(filter, false)  // Set specific value
                    filterModel.setBinder(filter.filterType.defaultFilter, true)  // Set specific value
                }
            }else {
                // Picking the default clears every filter of this type first, so the default ends
                // up as the only checked one.
                if (filter == filter.filterType.defaultFilter){
                    filterType.forEach { filterModel.setBinder(it, false) }
                    filterModel.setBinder(filter, true)  // Set specific value
                }else {
                    filterModel.setBinder(filter, true)  // Set specific value
                    // set to false
                    filterModel.setBinder(filter.filterType.defaultFilter, false)  // Set specific value
                }
            }
        }
    }

    companion object {
        val checkedFiltersKey = "checkedFiltersKey"
    }
}
