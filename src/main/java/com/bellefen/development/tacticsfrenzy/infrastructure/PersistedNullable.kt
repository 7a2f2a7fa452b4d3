/*
 * Keeps one nullable ToJson value in LiveData and mirrors it as a JSON string under a fixed key in
 * KeyValueStorage. The stored string is parsed once, at construction.
 */
package com.bellefen.development.tacticsfrenzy.infrastructure

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bellefen.development.tacticsfrenzy.jsonclasses.ToJson

import org.koin.core.KoinComponent
import org.koin.core.get

class PersistedNullable<T : ToJson>(private val key: String, parser: (String) -> T) : KoinComponent {

    private val kvs: KeyValueStorage = get()
    private val mutableLiveData = MutableLiveData<T?>()

    val liveData: LiveData<T?> get() = mutableLiveData
    val value: T? get() = mutableLiveData.value

    init {
        kvs.get(key)?.let {
            mutableLiveData.value = parser(it)
        }
    }

    fun set(v: T?) {
        mutableLiveData.setSafe(v)
        // A null value removes the key, so the next instance starts with a null value.
        kvs.set(key, v?.toJson()?.toString())
    }
}
