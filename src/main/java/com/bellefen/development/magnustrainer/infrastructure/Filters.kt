/*
 * Holds the selected Filter values for one FilterType, with a display name looked up from that
 * type through TrainerApp. An instance starts from the type's full sorted list, from one filter,
 * or from active filters narrowed to one type. Callers can then remove filters, reset to a
 * default, or copy. Equality ignores order.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.bellefen.development.magnustrainer.TrainerApp

class Filters {

    var filters: MutableList<Filter>
    var name: String

    var type: FilterType

    constructor(type: FilterType) {
        filters = mutableListOf()
        this.name = ""

        this.type = type
        this.name = TrainerApp.getStringById(this.type.type)
        this.filters = type.sortedFilters.toMutableList()
    }

    constructor(filter: Filter) {
        filters = mutableListOf()
        this.name = ""

        type = filter.filterType

        this.name = TrainerApp.getStringById(this.type.type)
        this.filters.add(filter)
    }

    constructor(filterType: FilterType, activeFilters: Iterable<Filter>) {
        this.filters = mutableListOf()
        this.name = ""

        this.type = filterType
        this.name = TrainerApp.getStringById(this.type.type)

        for (filter in activeFilters) {
            // Filters of another type are skipped, and a repeated filter is added once, so active
            // [A, B, A] where only A matches yields [A].
            addFilterIfMatchingType(filter, filter.filterType)
        }
    }

    override fun equals(other: Any?): Boolean {
        // Both lists are sorted by id first, so the same filters in another order compare equal.
        val arr1 = filters.sortedBy { filter -> filter.id }
        val arr2 = (other as Filters).filters.sortedBy { filter -> filter.id }
        return arr1 == arr2
    }

    fun resetFilter() {
        // The when has no else, so it covers every FilterType, each reset to one default filter.
        this.filters = when (this.type) {
            FilterType.Completion -> mutableListOf(Filter.CompletionAll)
            FilterType.Availability -> mutableListOf(Filter.AvailabilityAll)
            FilterType.SortBy -> mutableListOf(Filter.SortByDifficulty)
            FilterType.Difficulty -> mutableListOf(Filter.DifficultyAll)
        }
    }

    fun removeFilter(filter: Filter): Boolean {
        return filters.remove(filter)
    }

    private fun addFilterIfMatchingType(filter: Filter, type: FilterType) {
        if (this.type == type && !filters.contains(filter)) {
            filters.add(filter)
        }
    }

    fun copy(): Filters {
        val copy = Filters(type)
        // A fresh list means edits to the copy's filters do not change this instance's list.
        copy.filters = mutableListOf()
        for (filter in filters) {
            copy.filters.add(filter)
        }
        return copy
    }
}
