/*
 * Contract for timed UI blocking and for starting, checking and stopping TimerEvent entries, each
 * with a ttl.
 */
package com.bellefen.development.magnustrainer.screens

public interface ITimerEvent {
    /** Block the UI for [ttl] milliseconds. */
    fun startBlocking(ttl: Long = 2000)

    fun stopBlocking()

    fun isBlocking(): Boolean

    fun startEvent(event: TimerEvent, ttl: Long)
    fun eventActive(event: TimerEvent) : Boolean
    fun stopEvent(event: TimerEvent)
}
