/*
 * Compares two elements as Filters by name, the same ordering as
 * TheoryManagerFiltersAreActivatedComparator1.
 */
package com.bellefen.development.magnustrainer.infrastructure

class TheoryManagerFiltersAreActivatedComparator2<T> : Comparator<T> {
    override fun compare(a: T, b: T) = compareValues((a as Filters).name, (b as Filters).name)
}
