/*
 * Casts both elements to TheoryModel and compares their names with compareValues, so every element
 * must be a TheoryModel.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.bellefen.development.magnustrainer.services.datamodels.TheoryModel

/**
 * Sorts theory models alphabetically by name
 */
class TheoryManagerApplyFiltersComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T) = compareValues((a as TheoryModel).name, (b as TheoryModel).name)
}
