/*
 * Maps list positions to text resources: positions Filter.exists accepts return a Filter id, any
 * other position returns a FilterType type.
 */
package com.bellefen.development.magnustrainer.infrastructure

/**
 * Counts every Filter value plus every FilterType value.
 */
fun numberOfItemsInFilterListView(): Int {
    return Filter.values().size + FilterType.values().size
}

fun isFilter(position: Int): Boolean {
    return Filter.exists(position)
}

fun getTextResource(position: Int): Int {
    if (isFilter(position)) {
        return Filter.getFilterAtPosition(position).id
    }
    return FilterType.getFilterAtPosition(position).type
}
