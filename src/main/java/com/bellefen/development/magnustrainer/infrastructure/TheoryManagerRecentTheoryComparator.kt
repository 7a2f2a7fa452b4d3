package com.bellefen.development.magnustrainer.infrastructure

/**
 * Sorts theory results by timestamp, newest first
 */
class TheoryManagerRecentTheoryComparator<T> : Comparator<T> {
    /**
     * b is compared before a, so the newest TheoryResult comes first.
     */
    override fun compare(a: T, b: T) = compareValues((b as TheoryResult).timestamp, (a as TheoryResult).timestamp)
}
