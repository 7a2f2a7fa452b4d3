/*
 * Holds one Boolean Binder per Filter, set from the checked set at construction. The adapter and
 * screen use it to read, set or clear checks by row index, by option or by whole group.
 */
package com.bellefen.development.magnustrainer.infrastructure

class FilterModel(checkedFilters: Set<Filter>) {
    private val filterIsChecked = Filter.values().associate {
        it to Binder(checkedFilters.contains(it))
    }
    fun getBinder(position: Int): Binder<Boolean>? {
        val selectedFilter = Filter.values().find { it.position == position }
        return if (selectedFilter != null) filterIsChecked[selectedFilter] else null
    }
    fun getBinderValue(f: Filter): Boolean {
        // The !! cannot fail, since the map has an entry for every Filter.
        return filterIsChecked[f]!!.get()
    }
    fun setBinder(f: Filter, b: Boolean) {
        return filterIsChecked[f]!!.set(b)
    }
    fun setBinders(ft: FilterType, b: Boolean) {
        filterIsChecked.filter {
            it.key.filterType == ft
        }
            .values.forEach { it.set(b) }
    }
    fun setToFalse(ft: FilterType) = setBinders(ft, false)
    fun othersAreCheckedInGroup(ft: Filter): Boolean {
        // For example, with DifficultyEasy checked, asking about DifficultyHard gives true, but
        // asking about DifficultyEasy itself gives false.
        return filterIsChecked.any {
            it.key.filterType == ft.filterType && it.value.get() && it.key != ft
        }
    }
    fun getFilterSettings(): Map<Filter, Boolean> {
        return filterIsChecked.mapValues {
            it.value.get()
        }
    }
}
