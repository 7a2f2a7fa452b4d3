/*
 * The timestamp is fixed at creation, while the seconds spent can be changed afterwards.
 */
package com.bellefen.development.magnustrainer.infrastructure

data class WHLostAllLivesScreenData (
        val timeStamp: Long,
        var timeSpentInS: Int
)
