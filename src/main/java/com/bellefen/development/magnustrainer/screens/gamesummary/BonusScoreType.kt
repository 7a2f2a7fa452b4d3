/*
 * Bonus kinds, each with a numeric code that Gson maps to its string name, and a text resource
 * that only Streak overrides.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import com.google.gson.annotations.SerializedName
import com.bellefen.development.magnustrainer.R

import java.io.Serializable

enum class BonusScoreType(var type: Int, val bonusScoreTextViewResource: Int = R.string.GameScoreSpeedBonusAt) : Serializable {
    @SerializedName("0")
    UnlimitedTime(0),
    @SerializedName("1")
    TimedGame(1),
    @SerializedName("2")
    TicketsWon(2),
    @SerializedName("3")
    Streak(3, R.string.GameScoreStreaksAt)
}
