/*
 * Combines two LiveData sources: each emission reruns the mapper with the new value and the other
 * source's current value, possibly null.
 */
package com.bellefen.development.magnustrainer.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

class PairLiveData<A, B, C>(
    first: LiveData<A>,
    second: LiveData<B>,
    mapper: ((A?, B?) -> C)
) : MediatorLiveData<C>() {
    init {
        addSource(first) { value = mapper.invoke(it, second.value) }
        addSource(second) { value = mapper.invoke(first.value, it) }
    }
}
