/*
 * Orders elements by name after casting each to Filters, so every element must be a Filters.
 */
package com.bellefen.development.magnustrainer.infrastructure

class TheoryManagerFiltersAreActivatedComparator1<T> : Comparator<T> {
    override fun compare(a: T, b: T) = compareValues((a as Filters).name, (b as Filters).name)
}
