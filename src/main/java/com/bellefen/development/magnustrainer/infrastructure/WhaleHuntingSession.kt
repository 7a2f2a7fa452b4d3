/*
 * Holds one session's record: four constructor values identify it, while the mutable body fields
 * collect counters, flags and event lists as the session runs.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.bellefen.development.magnustrainer.models.MembershipType
import java.util.Date

/**
 * As a data class, equals, hashCode and copy use only these four values, so two sessions that
 * differ only in body fields compare equal.
 */
data class WhaleHuntingSession (
        val deviceId: String,
        val userId: String,
        val sessionNumber: Int,
        val startTime: Long) {

    var livesLost = 0
    var loggedIn = false
    var signupTimeStamp: Long? = null
    var synced = false
    /**
     * Stored as the enum's Int id rather than the enum itself.
     */
    var membershipType: Int = MembershipType.NONE.id

    var curriculumCompletion = CurriculumCompletion("Rook", "1", "30", "67")

    /**
     * Defaults to the object's creation time in epoch milliseconds.
     */
    var endTime: Long = Date().time
    var gameTimeInS = 0
    var studyTimeInS = 0
    var navigationTimeInS = 0
    var sessionTimeInS = 0

    var backgroundTimeInS = 0

    var games: MutableList<WHGameData> = mutableListOf()
    var theory: MutableList<WHTheoryData> = mutableListOf()

    var lostAllLivesScreenEvents: MutableList<WHLostAllLivesScreenData> = mutableListOf()
    var membershipScreenEvents: MutableList<WHMembershipScreenData> = mutableListOf()

    var purchaseEvents: MutableList<WHPurchaseEvent> = mutableListOf()
}
