/*
 * Request payload carrying a device's and user's recorded whale hunting sessions for upload.
 */
package com.bellefen.development.magnustrainer.services

import com.bellefen.development.magnustrainer.infrastructure.WhaleHuntingSession

data class TrackSessionsBody(
    val deviceId: String,
    val userId: String,
    val sessions: List<WhaleHuntingSession>
) : BaseBody()
