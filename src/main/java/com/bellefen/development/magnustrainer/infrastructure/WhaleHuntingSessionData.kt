package com.bellefen.development.magnustrainer.infrastructure

import androidx.room.PrimaryKey

/**
 * timeStamp is the Room primary key, so two sessions with the same timestamp map to one row.
 */
class WhaleHuntingSessionData (
        @PrimaryKey var timeStamp: String = "",
        var session: String = ""
)
