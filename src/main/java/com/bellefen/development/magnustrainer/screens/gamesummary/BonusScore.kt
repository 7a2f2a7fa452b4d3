/*
 * Serializable pair of a bonus score value and its BonusScoreType.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import java.io.Serializable

class BonusScore(var score: Int, var type: BonusScoreType) : Serializable {
}
