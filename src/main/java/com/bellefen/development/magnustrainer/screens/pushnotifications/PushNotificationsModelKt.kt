/*
 * Extension functions that merge several LiveData sources into one MediatorLiveData. The
 * two-source version keeps the latest values in local variables and emits a Pair only when both
 * are non-null. The three-source version emits on every update from any source, and each slot of
 * its Triple stays null until that source has emitted. The result only follows its sources while
 * it has active observers.
 */
package com.bellefen.development.magnustrainer.screens.pushnotifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

// Emits a pair once both sources have a value; a null from either source clears the result.
fun <A, B> LiveData<A>.combineLatest(b: LiveData<B>): LiveData<Pair<A, B>> {
    // Each call gets its own lastA and lastB, and both source lambdas share them.
    var lastA: A? = null
    var lastB: B? = null

    val mediator = MediatorLiveData<Pair<A, B>>()

    mediator.addSource(this) {
        // Example: A emits x and B emits y, so the result is Pair(x, y). A then emits null, so the
        // result becomes null. A later emits z, so the result becomes Pair(z, y).
        if (it == null && mediator.value != null) {
            mediator.value = null
        }
        lastA = it
        if (lastA != null && lastB != null) {
            mediator.value = Pair(lastA!!, lastB!!)
        }
    }
    mediator.addSource(b) {
        if (it == null && mediator.value != null) {
            mediator.value = null
        }
        lastB = it
        if (lastA != null && lastB != null) {
            mediator.value = Pair(lastA!!, lastB!!)
        }
    }
    return mediator
}

fun <A, B, C> combineLatest(
    a: LiveData<A>,
    b: LiveData<B>,
    c: LiveData<C>
): LiveData<Triple<A?, B?, C?>> {

    // Each helper starts an all-null Triple when there is no previous value, and otherwise
    // replaces only its own slot.
    val withFirst = { prev: Triple<A?, B?, C?>?, x: A? ->
        if (prev == null) Triple(
            x,
            null,
            null
        ) else prev.copy(first = x)
    }
    val withSecond = { prev: Triple<A?, B?, C?>?, x: B? ->
        if (prev == null) Triple(
            null,
            x,
            null
        ) else prev.copy(second = x)
    }
    val withThird = { prev: Triple<A?, B?, C?>?, x: C? ->
        if (prev == null) Triple(
            null,
            null,
            x
        ) else prev.copy(third = x)
    }

    val mediator = MediatorLiveData<Triple<A?, B?, C?>>()

    mediator.addSource(a) {
        // Example: a emits 1, giving Triple(1, null, null). c then emits "s", giving Triple(1,
        // null, "s"). Null updates are stored too.
        mediator.value = withFirst(mediator.value, it)
    }
    mediator.addSource(b) {
        mediator.value = withSecond(mediator.value, it)
    }
    mediator.addSource(c) {
        mediator.value = withThird(mediator.value, it)
    }

    return mediator
}
