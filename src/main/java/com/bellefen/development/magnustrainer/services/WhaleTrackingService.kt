/*
 * Posts the whole TrackSessionsBody as JSON made by Gson rather than as form parameters, so nested
 * session data keeps its structure.
 */
package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.Fuel
import com.google.gson.Gson

/**
 * Sends the recorded app sessions as one JSON document; only the status is read.
 */
class WhaleTrackingService : BaseService() {
    fun trackSessions(b: TrackSessionsBody) = createResponse(
        Fuel.post(BaseConfig.KingCnutUrl.trackSessions)
            .header("content-type" to "application/json")
            .body(Gson().toJson(b))
            .responseObject(TrackSessionsResponse.Deserializer()))
}
