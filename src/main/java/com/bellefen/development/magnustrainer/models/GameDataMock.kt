package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.R

/**
 * Returns fixed values for CabinFever level 1 with empty specs. isValid is always true, so
 * consumers parsing the specs receive empty strings.
 */
class GameDataMock() : IGameResources {

    override fun getGameIdentifier(): GameIdentifier? {
        return GameIdentifier.CabinFever
    }

    override fun getDescriptionString(): Int {
        return R.string.Game15DescriptionIntro
    }

    override fun getIntroString(): Int {
        return R.string.Game15IntroTask1
    }

    override fun getGoalNumber(): Int? {
        return 2
    }

    override fun getGoalString(): Int {
        return R.string.Game1IntroGoal1At
    }

    override fun getStatsString(): Int {
        return R.string.Game12IntroGoal1At
    }

    override fun getLevel(): Int {
        return 1
    }

    override fun getGameSpec(): String {
        return ""
    }

    override fun getScoringSpec(): String {
        return ""
    }

    override fun isValid(): Boolean {
        return true
    }

}
