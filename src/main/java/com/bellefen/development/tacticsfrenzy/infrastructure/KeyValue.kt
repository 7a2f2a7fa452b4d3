package com.bellefen.development.tacticsfrenzy.infrastructure

import androidx.lifecycle.MutableLiveData

/**
 * Adds setSafe to MutableLiveData, which assigns the given value directly.
 */
fun <T> MutableLiveData<T>.setSafe(v: T) {
    value = v
}
