/*
 * Holds a fixed timestamp and origin, plus a changeable count of seconds spent.
 */
package com.bellefen.development.magnustrainer.infrastructure

data class WHMembershipScreenData(
        val timeStamp: Long,
        val origins: MembershipScreenOrigin,
        var timeSpentInS: Int)
