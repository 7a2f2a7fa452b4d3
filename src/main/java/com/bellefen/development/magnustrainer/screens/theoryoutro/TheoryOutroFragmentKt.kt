/*
 * Adds observeOnce to LiveData: the wrapper passes the first value it receives to the given
 * observer, then removes itself so that later changes are ignored.
 */
@file:JvmName("TheoryOutroFragmentKt")

package com.bellefen.development.magnustrainer.screens.theoryoutro

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    observe(lifecycleOwner, object : Observer<T> {
        override fun onChanged(value: T) {
            observer.onChanged(value)
            removeObserver(this)
        }
    })
}
