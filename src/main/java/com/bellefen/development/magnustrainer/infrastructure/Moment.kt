/*
 * Records a named moment within a funnel. Each Moment gets its tracker by injection when it is
 * built. track() stamps the completion time and sends one event, whose key is the moment prefix
 * joined to the moment id.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.os.Bundle
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.screens.putSerializableAndLogAnyError
import java.util.Date
import javax.inject.Inject
import javax.inject.Named

class Moment(val momentId: MomentId, val forFunnelId: FunnelId) {
    @Transient @Inject @field:Named("tracker") lateinit var tracker: Tracker
    var isCompleted: Boolean = false
    var completionDate: Date? = null

    constructor() : this(MomentId.MomentEmpty, FunnelId.FunnelEmpty)

    init {
        TrainerApp.graph.inject(this)
    }

    fun track(data: Bundle? = null) {
        completionDate = Date()
        // Copies the caller's extras into a fresh bundle. Caller keys that match the funnel or
        // time params below are overwritten.
        val bundle = Bundle().apply { if (data != null) putAll(data) }
        bundle.putString(Tracking.Param.fromFunnel, forFunnelId.id)
        bundle.putSerializableAndLogAnyError(Tracking.Param.completedAt, completionDate, tracker)
        tracker.logEvent(Tracking.EventKey.moment + momentId.id, bundle)
    }
}
