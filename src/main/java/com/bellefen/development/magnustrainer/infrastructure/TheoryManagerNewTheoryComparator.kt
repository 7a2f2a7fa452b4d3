package com.bellefen.development.magnustrainer.infrastructure

import com.bellefen.development.magnustrainer.services.datamodels.TheoryModel

/**
 * Sorts theory models by timestamp, newest first
 */
class TheoryManagerNewTheoryComparator<T> : Comparator<T> {
    /**
     * Arguments are swapped so larger timestamps sort first, giving descending order.
     */
    override fun compare(a: T, b: T) = compareValues((b as TheoryModel).timestamp, (a as TheoryModel).timestamp)
}
