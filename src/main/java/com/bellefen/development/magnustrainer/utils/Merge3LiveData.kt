/*
 * Combines three LiveData sources into one value: when any source emits, the mapper runs with that
 * new value and the other two sources' current values, which are null until set.
 */
package com.bellefen.development.magnustrainer.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

class Merge3LiveData<A, B, C, D>(
    first: LiveData<A>,
    second: LiveData<B>,
    third: LiveData<C>,
    mapper: ((A?, B?, C?) -> D)
) : MediatorLiveData<D>() {
    init {
        addSource(first) { value = mapper.invoke(it, second.value, third.value) }
        addSource(second) { value = mapper.invoke(first.value, it, third.value) }
        addSource(third) { value = mapper.invoke(first.value, second.value, it) }
    }
}
