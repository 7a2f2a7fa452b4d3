/*
 * Keeps a non-null ToJson value in LiveData and saves it as JSON under a fixed key in
 * KeyValueStorage. The stored string is parsed at construction.
 */
package com.bellefen.development.tacticsfrenzy.infrastructure

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bellefen.development.tacticsfrenzy.jsonclasses.ToJson

import org.koin.core.KoinComponent
import org.koin.core.get

class PersistedObject<T : ToJson>(private val key: String, parser: (String) -> T, val default: () -> T) : KoinComponent {

    private val kvs: KeyValueStorage = get()
    private val mutableLiveData = MutableLiveData<T>()

    val liveData: LiveData<T> get() = mutableLiveData
    /**
     * Until something is stored or set, each read calls default() again, and the result is neither
     * saved nor posted to liveData.
     */
    val value: T get() = mutableLiveData.value ?: default()

    init {
        kvs.get(key)?.let {
            mutableLiveData.value = parser(it)
        }
    }

    fun set(v: T) {
        mutableLiveData.setSafe(v)
        kvs.set(key, v.toJson().toString())
    }
}
