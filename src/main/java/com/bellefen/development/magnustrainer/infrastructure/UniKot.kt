/*
 * Gives each message type an integer code. Each @SerializedName string is that code in decimal, so
 * Gson writes and reads the constant by code; for example, "-2" maps to Kill.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.google.gson.annotations.SerializedName

/**
 * Codes -2 through 17 each appear exactly once, but not in numeric order, so a constant's ordinal
 * differs from its type.
 */
enum class UniKot(var type: Int) {
    @SerializedName("-2") Kill(-2),
    @SerializedName("-1") Limbo(-1),
    @SerializedName("0") GameSetup(0),
    @SerializedName("2") GameReady(2),
    @SerializedName("16") GameReallyReady(16),
    @SerializedName("11") GameStart(11),
    @SerializedName("10") BoardData(10),
    @SerializedName("1") ScoreReport(1),
    @SerializedName("9") PromptSummary(9),
    @SerializedName("3") ExitGame(3),
    @SerializedName("15") Warning(15),

    @SerializedName("7") RestartGame(7),
    @SerializedName("8") GamePause(8),
    @SerializedName("12") GamePauseForced(12),
    @SerializedName("4") SoundSetup(4),
    @SerializedName("5") Vibrate(5),
    @SerializedName("6") ShowQuitRestart(6),
    @SerializedName("13") RequestTheory(13),
    @SerializedName("14") ExitTheory(14),
    @SerializedName("17") ChallengeMetaData(17)
}
