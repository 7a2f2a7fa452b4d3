/*
 * Orders elements in natural, case-sensitive String order; each element must be a String.
 */
package com.bellefen.development.magnustrainer.infrastructure

class TheoryManagerGetTagsFromTheoryComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T) = compareValues(a as String, b as String)
}
