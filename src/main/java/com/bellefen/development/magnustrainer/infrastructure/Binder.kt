package com.bellefen.development.magnustrainer.infrastructure

import android.view.View
import kotlin.properties.Delegates

/**
 * Provide an easy way to bind any changes to any item of type T without the need for a custom object design
 * Multiple bindings are supported to allow different views to respond to the same item changing
 *
 * @param initValue - set this to the initial item
 * @param updateOnNull - should this binder call bindings if T is null? (e.g. RxSubject does not update on null)
 * @param allowDuplicateIds - are duplicate ids allowed in the bindings list?
 * @param updateInitially - should the initial set call bindings?
 */
class Binder<T> constructor (
    private val initValue: T,
    private val updateOnNull: Boolean = true,
    private val allowDuplicateIds: Boolean = true,
    private val updateInitially: Boolean = true
) {
    private val bound = mutableListOf<Pair<Int, (T)->Unit>>()

    var item: T by Delegates.observable(initValue) { _, old, new ->
        if ((new != null || updateOnNull) && old != new) {
            bound.forEach { it.second(new) }
        }
    }

    infix fun bind(binding: (T) -> Unit) {
        // Id-less bindings all share -1; unBind(-1) removes them all, and with duplicates
        // disallowed each replaces the last.
        bind(-1, binding)
    }

    fun bind(id: Int, binding: (T) -> Unit) {
        if (!allowDuplicateIds) {
            bound.removeAll { it.first == id }
        }
        bound.add(Pair(id, binding))
        // Tests initValue, not item: starting null with updateOnNull off means no initial call,
        // even after a non-null set.
        if (initValue == null && !updateOnNull) return
        if (!updateInitially) return
        binding(item)
    }

    fun unBind(id: Int): Boolean {
        return bound.removeAll { it.first == id }
    }

    fun unBind(iterable: Iterable<Int?>) {
        iterable.forEach { if (it != null) { unBind(it) } }
    }

    fun unBindAll() {
        bound.clear()
    }

    infix fun set(v: T) {
        item = v
    }

    fun get(): T {
        return item
    }
}

internal fun <T> View.bind(binder: Binder<T>, binding: (T) -> Unit) {
    // A view without an id has View.NO_ID (-1), the same id as id-less bindings.
    binder.bind(id, binding)
}

internal fun <T> View.unBind(binder: Binder<T>): Boolean {
    return binder.unBind(id)
}
