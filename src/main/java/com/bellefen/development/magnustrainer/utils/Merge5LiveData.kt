/*
 * Combines five LiveData sources into one. Each emission from any source calls the mapper once
 * with the new value in its position and the current values of the other four, which stay null
 * until those sources first emit, so the mapper must handle partial input.
 */
package com.bellefen.development.magnustrainer.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

class Merge5LiveData<A, B, C, D, E, F>(
    first: LiveData<A>,
    second: LiveData<B>,
    third: LiveData<C>,
    fourth: LiveData<D>,
    fifth: LiveData<E>,
    mapper: ((A?, B?, C?, D?, E?) -> F)
) : MediatorLiveData<F>() {
    init {
        addSource(first) { value = mapper.invoke(it, second.value, third.value, fourth.value, fifth.value) }
        addSource(second) { value = mapper.invoke(first.value, it, third.value, fourth.value, fifth.value) }
        addSource(third) { value = mapper.invoke(first.value, second.value, it, fourth.value, fifth.value) }
        addSource(fourth) { value = mapper.invoke(first.value, second.value, third.value, it, fifth.value) }
        addSource(fifth) { value = mapper.invoke(first.value, second.value, third.value, fourth.value, it) }
    }
}
