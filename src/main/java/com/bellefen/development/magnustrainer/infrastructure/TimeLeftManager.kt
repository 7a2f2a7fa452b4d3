/*
 * Counts down a fixed span, timeToPass milliseconds, from a start time kept in lastTimeRecording.
 * timerObservable re-evaluates timeLeft on every interval tick on the Android main thread. set
 * moves the start point, so later samples count from it.
 */
package com.bellefen.development.magnustrainer.infrastructure

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.Duration

class TimeLeftManager(
      simpleStorageKey: String,
      private val timeToPass: Long,
      private val sampleInterval : Long = 1L,
      private val sampleUnit: TimeUnit = TimeUnit.SECONDS,
      private val delayBeforeFirstSample: Long = 0L
) {

    private val lastTimeRecording = SimpleStorageLong(simpleStorageKey, { DateTime.now().minusYears(10).millis })

    fun timerObservable(): Observable<Duration> = Observable.interval(this.delayBeforeFirstSample, this.sampleInterval, this.sampleUnit)
            .observeOn(AndroidSchedulers.mainThread())
            .map<Duration> { tick -> timeLeft(tick) }
            .subscribeOn(AndroidSchedulers.mainThread())

    /**
     * The parameter is not used; it only lets map pass the tick count in. Elapsed time is now
     * minus the stored start, and the result is clamped at zero. For example, with timeToPass
     * 60000, a start 45000 ms ago gives 15000 ms, while a start 70000 ms ago gives zero.
     */
    fun timeLeft(dummyParameter: Long = 0): Duration = Duration(Math.max(this.timeToPass - (DateTime.now().millis - lastTimeRecording.get()), 0))


    fun set(millis: Long) : Unit = lastTimeRecording.set(millis)
}
