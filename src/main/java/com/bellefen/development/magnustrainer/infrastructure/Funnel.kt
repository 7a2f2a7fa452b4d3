/*
 * Tracks progress through a funnel as an array of Moment steps, logs completion to the tracker and
 * saves itself through simpleStorage under the FunnelId's name. Both constructors end by asking
 * TrainerApp.graph to inject storage and tracker, which must happen before track or save use those
 * lateinit fields.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.os.Bundle

import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.screens.putSerializableAndLogAnyError

import java.util.Date

import javax.inject.Inject
import javax.inject.Named

class Funnel {
    @Inject
    @field:Named("simpleStorage")
    lateinit var simpleStorage: SimpleStorage

    /**
     * Marked transient, so Java serialization of this object leaves the tracker out.
     */
    @Inject
    @field:Named("tracker")
    @Transient
    lateinit var tracker: Tracker
    val funnelId: FunnelId
    var isUnique = false
    var timesCompleted = 0
    var moments: Array<Moment> = arrayOf()
    var isCompleted = false
    var completionDate: Date? = null

    constructor() {
        funnelId = FunnelId.FunnelEmpty
        isUnique = false
        timesCompleted = 0
        moments = arrayOf()
        isCompleted = false
        completionDate = null
        TrainerApp.graph.inject(this)
    }

    constructor(id: FunnelId, unique: Boolean, moments: Array<MomentId>) {
        this.funnelId = id
        this.isUnique = unique
        timesCompleted = 0
        this.moments = createMoments(moments, id)
        isCompleted = false
        completionDate = null
        TrainerApp.graph.inject(this)
    }

    // The first moment is an already completed starting point, followed by one moment per id
    fun createMoments(ids: Array<MomentId>, fromFunnel: FunnelId): Array<Moment> {
        // The result always has one more entry than ids: two ids give three moments, the first
        // already completed at the current time.
        val moments = MutableList(1) { Moment() }
        moments[0].isCompleted = true
        moments[0].completionDate = Date()
        for (id in ids) {
            moments.add(Moment(id, fromFunnel))
        }
        return moments.toTypedArray()
    }

    fun track() {
        // Each call overwrites completionDate with the current time before it is logged.
        completionDate = Date()
        val bundle = Bundle()
        bundle.putInt(Tracking.Param.timesCompleted, timesCompleted)
        bundle.putSerializableAndLogAnyError(Tracking.Param.completedAt, completionDate, tracker)
        // The event name is the funnel event key followed by funnelId.id.
        tracker.logEvent(Tracking.EventKey.funnel + funnelId.id, bundle)
    }

    fun save(): Boolean {
        // A null key from storage is reported as a failed save.
        val key = simpleStorage.save(this, funnelId.name)
        return key != null
    }
}
