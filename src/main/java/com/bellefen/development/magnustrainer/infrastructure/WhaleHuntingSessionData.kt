package com.bellefen.development.magnustrainer.infrastructure

/**
 * timeStamp is the primary key, so two sessions with the same timestamp map to one row.
 */
class WhaleHuntingSessionData (
        @PrimaryKey var timeStamp: String = "",
        var session: String = ""
)
