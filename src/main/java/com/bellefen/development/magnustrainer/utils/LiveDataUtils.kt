/*
 * Wraps a source LiveData in a MediatorLiveData that re-emits only some of its values, or emits
 * them later. Each helper sets its own value from an addSource callback, so it follows the source
 * only while it has an active observer.
 */
package com.bellefen.development.magnustrainer.utils

import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import org.joda.time.DateTime

fun <T> LiveData<T>.distinctUntilChanged(equals: (T?, T?) -> Boolean): LiveData<T> {
    val mld = MediatorLiveData<T>()

    mld.addSource(this) {
        if (!equals.invoke(mld.value, it)) mld.value = it
    }

    return mld
}

/**
 * Keeps the first non-null value the source emits and ignores every later emission.
 */
fun <T> eventOfLiveData(liveData: LiveData<T>) = MediatorLiveData<T>().apply {
    addSource(liveData) {
        if (value == null) value = it
    }
}

inline fun <T> LiveData<T>.filterNotNull(): MediatorLiveData<T> {
    val new = MediatorLiveData<T>()

    new.addSource(this) {
        if (it != null) new.value = it
    }

    return new
}

inline fun <T> LiveData<T>.filter(crossinline filter: (T) -> Boolean): MediatorLiveData<T> {
    val result = MediatorLiveData<T>()

    result.addSource(this) {
        if (filter.invoke(it)) result.value = it
    }

    return result
}

inline fun <T, U> LiveData<T>.filterMapNotNull(crossinline filter: (T) -> Boolean, crossinline mapper: (T) -> U): MediatorLiveData<U> {
    val result = MediatorLiveData<U>()

    result.addSource(this) {
        if (it != null && filter.invoke(it)) result.value = mapper.invoke(it)
    }

    return result
}

fun <T> LiveData<T>.withMinimumDelay(start: DateTime, ms: Long = 1500): MediatorLiveData<T> {
    val target = start.plus(ms)
    val result = MediatorLiveData<T>()

    result.addSource(this) {
        // With ms 1500 and an emission 500 ms after start, diff is 1000, so the value is posted
        // 1000 ms later.
        val diff = target.millis - DateTime.now().millis

        if (diff >= 0) Handler().postDelayed({ result.value = it }, diff) else result.value = it
    }

    return result
}

fun <T> LiveData<T>.debounce(duration: Long = 1000L): MediatorLiveData<T> {
    val mld = MediatorLiveData<T>()
    val handler = Handler(android.os.Looper.getMainLooper())
    var hasValue = false

    val runnable = Runnable {
        if (mld.value != this@debounce.value) {
            mld.value = this@debounce.value
        }
    }

    mld.addSource(this) {
        // The first emission passes at once. Each later one cancels the pending post and restarts
        // the wait, and the runnable then reads the source's latest value, not the one that
        // triggered it.
        if (hasValue) {
            handler.removeCallbacks(runnable)
            handler.postDelayed(runnable, duration)
        } else {
            hasValue = true
            runnable.run()
        }
    }

    return mld
}
