/*
 * Combines four LiveData sources: each emission from one source reruns the mapper with that value
 * and the others' current values, null for any not yet set, and sets the result. Sources are
 * observed only while this has active observers.
 */
package com.bellefen.development.magnustrainer.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

class Merge4LiveData<A, B, C, D, E>(
    first: LiveData<A>,
    second: LiveData<B>,
    third: LiveData<C>,
    fourth: LiveData<D>,
    mapper: ((A?, B?, C?, D?) -> E)
) : MediatorLiveData<E>() {
    init {
        addSource(first) { value = mapper.invoke(it, second.value, third.value, fourth.value) }
        addSource(second) { value = mapper.invoke(first.value, it, third.value, fourth.value) }
        addSource(third) { value = mapper.invoke(first.value, second.value, it, fourth.value) }
        addSource(fourth) { value = mapper.invoke(first.value, second.value, third.value, it) }
    }
}
